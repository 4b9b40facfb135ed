/*
 * Gives UI code access to products by creating its own ProductRepository and running that
 * repository's tasks with its DAO.
 */
package app.product.dao;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import xyz.valnelix.stockxpro.model.ProductModel;

public final class ProductViewModel extends AndroidViewModel {

    public final ProductRepository repository;

    public ProductViewModel(Application application) {
        super(application);
        repository = new ProductRepository(application);
    }

    public final ProductModel getProduct(String id) {
        try {
            // get() blocks the calling thread until the background lookup finishes, returning null
            // when no product has that id.
            return new ProductRepository.GetProductTask(repository.productDao).execute(id).get();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void updateProduct(ProductModel product) {
        // Returns at once without waiting for the update or reporting its result.
        new ProductRepository.UpdateProductTask(repository.productDao).execute(product);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
