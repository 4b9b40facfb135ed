/*
 * Gives UI code access to size lookups and writes by starting SizeRepository tasks on the
 * repository's DAO. getSize blocks its caller until the lookup finishes, while insertSize and
 * updateSize return at once.
 */
package app.size.cache;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.concurrent.ExecutionException;

import xyz.valnelix.stockxpro.model.SizeModel;

public final class SizeViewModel extends AndroidViewModel {

    public final SizeRepository repository;

    public SizeViewModel(Application application) {
        super(application);
        repository  = new SizeRepository(application);
    }

    public final SizeModel getSize(long productId, String sizeName) {
        try {
            // The id is turned into decimal text, which GetSizeTask parses back. get() waits for
            // doInBackground, so calling this on the main thread stalls the UI.
            return new SizeRepository.GetSizeTask(repository.dao).execute(new String[]{String.valueOf(productId), sizeName}).get();
        } catch (ExecutionException | InterruptedException e) {
            // A task failure comes out still wrapped in ExecutionException.
            throw sneakyThrow(e);
        }
    }

    public final void insertSize(SizeModel size) {
        // Fire and forget: execute queues on AsyncTask's serial executor, so a later getSize runs
        // after this insert.
        new SizeRepository.InsertSizeTask(repository.dao).execute(new SizeModel[]{size});
    }

    public final void updateSize(SizeModel size) {
        new SizeRepository.UpdateSizeTask(repository.dao).execute(new SizeModel[]{size});
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
