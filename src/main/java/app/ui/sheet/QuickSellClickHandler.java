/*
 * Dispatches a click on QuickSellSheet to whichever of its three listeners fits the sheet's mode.
 * The action picks the button: scan, sell or back. For sell and back the mode picks the listener:
 * mode 0 goes to addListener, 1 to sellListener, 2 to quickSellListener. Views, and the product
 * and size in the arguments, are read at click time. A listener that was never set turns the click
 * into a no-op.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SizeModel;

// Click handler of QuickSellSheet: action 0 scans a QR code, action 1 submits, action 2 goes back.
public final class QuickSellClickHandler implements View.OnClickListener {
    public final int action;
    /**
     * The sheet this handler acts for, held as Object and cast to QuickSellSheet on each click.
     */
    public final Object target;


    public QuickSellClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                // Scanning belongs to the add flow, so it goes to addListener; with none set the
                // tap is ignored.
                QuickSellSheet.AddListener scanListener = ((QuickSellSheet)this.target).addListener;
                if (scanListener != null) {
                    scanListener.onScanQr();
                }
                break;
            case 1:
                // A mode outside 0 to 2 matches no case here, so a tap on sell does nothing.
                switch(((QuickSellSheet)this.target).mode) {
                    case 0:
                        QuickSellSheet.AddListener addListener = ((QuickSellSheet)this.target).addListener;
                        if (addListener != null) {
                            MaterialButton sellButton = (MaterialButton)((QuickSellSheet)this.target).findCachedView(R.id.sell_btn);
                            // Only mode 0 passes the id field, the one mode whose sheet leaves the
                            // id layout visible; modes 1 and 2 take the product from the arguments
                            // instead.
                            TextInputLayout idField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.id_field);
                            TextInputLayout sizeField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.size_field);
                            TextInputLayout quantityField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.quantity_field);
                            // The fixed price field is passed even when onViewCreated hid it
                            // because fixed price is disabled, so the listener may get a hidden
                            // view.
                            TextInputLayout fixedPriceField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.fixed_price_field);
                            addListener.onAddItem(sellButton, idField, sizeField, quantityField, fixedPriceField);
                        }
                        break;
                    case 1:
                        QuickSellSheet.SellListener sellListener = ((QuickSellSheet)this.target).sellListener;
                        if (sellListener != null) {
                            MaterialButton sellButton = (MaterialButton)((QuickSellSheet)this.target).findCachedView(R.id.sell_btn);
                            TextInputLayout sizeField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.size_field);
                            TextInputLayout quantityField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.quantity_field);
                            TextInputLayout fixedPriceField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.fixed_price_field);
                            // The product is read from the arguments under parcelableExtraObject;
                            // a mode 1 sheet shown without it throws a NullPointerException here
                            // instead of calling the listener.
                            Bundle arguments = ((QuickSellSheet)this.target).getArguments();
                            ProductModel product;
                            if (arguments != null) {
                                product = (ProductModel)arguments.getParcelable("parcelableExtraObject");
                            } else {
                                product = null;
                            }

                            if (product == null) {
                                throw new NullPointerException();
                            }

                            sellListener.onSell(sellButton, sizeField, quantityField, fixedPriceField, product);
                        }
                        break;
                    case 2:
                        QuickSellSheet.ModeListener quickSellListener = ((QuickSellSheet)this.target).quickSellListener;
                        if (quickSellListener != null) {
                            // Mode 2 passes neither the id nor the size field, the same views
                            // onViewCreated hides for it.
                            MaterialButton sellButton = (MaterialButton)((QuickSellSheet)this.target).findCachedView(R.id.sell_btn);
                            TextInputLayout quantityField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.quantity_field);
                            TextInputLayout fixedPriceField = (TextInputLayout)((QuickSellSheet)this.target).findCachedView(R.id.fixed_price_field);
                            Bundle arguments = ((QuickSellSheet)this.target).getArguments();
                            ProductModel product;
                            if (arguments != null) {
                                product = (ProductModel)arguments.getParcelable("parcelableExtraObject");
                            } else {
                                product = null;
                            }

                            if (product == null) {
                                throw new NullPointerException();
                            }

                            Bundle sizeArguments = ((QuickSellSheet)this.target).getArguments();
                            SizeModel size;
                            if (sizeArguments != null) {
                                // Besides the product, mode 2 needs a SizeModel under
                                // parcelable2ExtraObject; if either is missing, a
                                // NullPointerException is thrown before the listener runs.
                                size = (SizeModel)sizeArguments.getParcelable("parcelable2ExtraObject");
                            } else {
                                size = null;
                            }

                            if (size == null) {
                                throw new NullPointerException();
                            }

                            quickSellListener.onQuickSell(sellButton, quantityField, fixedPriceField, product, size);
                        }
                }
                break;
            case 2:
                // Back is routed by mode as well, so each flow gets its own cancel callback; a
                // mode outside 0 to 2 or an unset listener leaves the tap unhandled.
                switch(((QuickSellSheet)this.target).mode) {
                    case 0:
                        QuickSellSheet.AddListener addListener = ((QuickSellSheet)this.target).addListener;
                        if (addListener != null) {
                            addListener.onCancelAdd();
                        }
                        break;
                    case 1:
                        QuickSellSheet.SellListener sellListener = ((QuickSellSheet)this.target).sellListener;
                        if (sellListener != null) {
                            sellListener.onCancelSell();
                        }
                        break;
                    case 2:
                        QuickSellSheet.ModeListener quickSellListener = ((QuickSellSheet)this.target).quickSellListener;
                        if (quickSellListener != null) {
                            quickSellListener.onCancelQuickSell();
                        }
                }
                break;
            default:
                // Any action other than 0, 1 or 2 throws a NullPointerException.
                throw null;
        }

    }
}
