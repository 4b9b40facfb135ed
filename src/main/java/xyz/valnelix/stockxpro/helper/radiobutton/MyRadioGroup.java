/*
 * Turns a LinearLayout into a single-choice group of SelectableCard children, tracking the chosen
 * card by view id in checkedId. HierarchyChangeForwarder registers each card as it is added: it
 * gives the card an id, caches it in childViews and attaches the shared CheckedStateTracker. When
 * a card reports a change, the tracker unchecks the card held in checkedId and makes the reporting
 * card current. notifyCheckedChanged then updates checkedId and calls the group listener.
 * checkingInProgress is raised around each programmatic uncheck so that the callbacks it triggers
 * are ignored rather than re-entering the tracker.
 */
package xyz.valnelix.stockxpro.helper.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.StyleAttrs;
import app.ui.checkable.SelectableCard;

import java.util.HashMap;

public class MyRadioGroup extends LinearLayout {

    /**
     * -1 means no card is chosen. The constructor also fills it with the resource id read from
     * XML, before any child exists.
     */
    public int checkedId = -1;
    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Keyed by view id. It is filled when a child is added and lazily by setButtonChecked, and it
     * is used to hand the checked view to the listener.
     */
    public HashMap<Integer, View> childViews = new HashMap<>();
    /**
     * Raised while the group itself changes a card, so CheckedStateTracker returns early on the
     * callbacks that change causes.
     */
    public boolean checkingInProgress = false;
    public SelectableCard.OnCheckedChangeListener checkedStateTracker;
    public HierarchyChangeForwarder hierarchyChangeForwarder;

    /**
     * The id is stored before the listener runs, so getCheckedRadioButtonId already returns it
     * inside the callback. The view passed is null when the id is not yet in childViews.
     */
    public final void notifyCheckedChanged(int newCheckedId, boolean fromUser) {
        checkedId = newCheckedId;
        if(onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, childViews.get(newCheckedId), fromUser, checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only index 0 of StyleAttrs.titleAttrs is read, as a resource id that defaults to -1 when
        // the attribute is absent. The recycle in finally frees the TypedArray even if reading
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleAttrs.titleAttrs, 0, 0);
        try{
            checkedId = a.getResourceId(0, -1);
        }
        finally {
            a.recycle();
        }

        checkedStateTracker = new CheckedStateTracker();
        hierarchyChangeForwarder = new HierarchyChangeForwarder();
        // Registered through super because the override below only stores a caller's listener
        // inside the forwarder. Calling the override here would leave the group without its own
        // registration.
        super.setOnHierarchyChangeListener(hierarchyChangeForwarder);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView, so the hierarchy callback has not yet cached the card or
        // attached the tracker. A card that arrives already checked replaces the current choice
        // here, and its id is whatever it carries at this point.
        if(child instanceof SelectableCard) {
            SelectableCard selectableCard = (SelectableCard) child;
            if(selectableCard.isChecked()) {
                checkingInProgress = true;
                if(checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                checkingInProgress = false;
                notifyCheckedChanged(child.getId(), true);
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Keeps the forwarder installed and chains the caller's listener after the group's own
        // bookkeeping.
        hierarchyChangeForwarder.userHierarchyListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Applies the XML-given choice once children exist. If no child has that id,
        // setButtonChecked does nothing, but checkedId and the listener still receive the id.
        if(checkedId != -1) {
            checkingInProgress = true;
            setButtonChecked(checkedId, true);
            checkingInProgress = false;
            notifyCheckedChanged(checkedId, true);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LinearLayout.LayoutParams;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * When the id is not cached, this falls back to findViewById, which searches the whole
     * subtree, and caches any hit. Ids that resolve to nothing, or to a view that is not a
     * SelectableCard, are ignored.
     */
    public final void setButtonChecked(int id, boolean checked) {
        View button = childViews.get(id);
        if(button == null) {
            button = findViewById(id);
            if(button != null)
                childViews.put(id, button);
        }
        if(button != null && button instanceof SelectableCard) {
            ((SelectableCard) button).setChecked(checked);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View group, View checkedView, boolean fromUser, int checkedId);
    }

    // Registers checkable children with the group and forwards hierarchy events to the user's listener.
    public class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

        public ViewGroup.OnHierarchyChangeListener userHierarchyListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are registered. A card without an id gets a generated one, so
            // it has a distinct key in childViews.
            if(parent == MyRadioGroup.this && child instanceof SelectableCard) {
                int id = child.getId();
                if(id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((SelectableCard) child).addOnCheckedChangeListener(checkedStateTracker);
                childViews.put(id, child);
            }
            if(userHierarchyListener != null)
                userHierarchyListener.onChildViewAdded(parent, child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if(parent == MyRadioGroup.this && child instanceof SelectableCard) {
                ((SelectableCard) child).removeOnCheckedChangeListener(checkedStateTracker);
            }
            // Runs for any removed child, card or not, so the view's id leaves the cache either
            // way.
            childViews.remove(child.getId());
            if(userHierarchyListener != null)
                userHierarchyListener.onChildViewRemoved(parent, child);
        }
    }

    // Unchecks the previously checked button when another one reports a change.
    public class CheckedStateTracker implements SelectableCard.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(View buttonView, boolean isChecked) {
            // Callbacks triggered by the group's own setChecked calls stop here.
            if(checkingInProgress)
                return;
            checkingInProgress = true;
            if(checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            checkingInProgress = false;

            // isChecked is not read, so any reported change makes the reporting card current.
            // Example: with card 5 checked, tapping card 7 unchecks 5 while the flag is raised,
            // then checkedId becomes 7 and the listener gets 7.
            int id = buttonView.getId();
            notifyCheckedChanged(id, true);
        }
    }
}
