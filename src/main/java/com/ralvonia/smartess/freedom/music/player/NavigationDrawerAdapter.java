/*
 * Binds a list of NavigationItem entries to drawer rows and paints a grey background on the
 * selected row and on the row under the finger. A touch listener records the touched row on press
 * and clears it on release or cancel. Clicks and ripple completions forward the row's current
 * adapter position to the registered callbacks, if any. touchPosition and selectPosition each
 * notify both the old and the new row, so onBindViewHolder repaints the two backgrounds.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder>
{
    /**
     * Starts at 0, so the first row shows as selected until selectPosition is called.
     */
    private int mSelectedPosition;
    /**
     * -1 means no row is being touched, and touchPosition never notifies a negative position.
     */
    private int mTouchedPosition = -1;

    private NavigationDrawerCallbacks mNavigationDrawerCallbacks;
    private List<NavigationItem> mData;

    public NavigationDrawerAdapter(List<NavigationItem> data) {
        mData = data;
    }

    /**
     * Returns the navigation drawer callbacks. May return null.
     */
    public NavigationDrawerCallbacks getNavigationDrawerCallbacks() {
        return mNavigationDrawerCallbacks;
    }

    /**
     * Sets the navigation drawer callbacks.
     */
    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
        mNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    /**
     * Holds the views of one drawer item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RippleView rippleDrawerCustom;
        public ImageView image_drawer;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.drawer_text);
            rippleDrawerCustom = (RippleView) itemView.findViewById(R.id.rippleDrawerCustom);
            image_drawer = (ImageView) itemView.findViewById(R.id.image_drawer);
        }
    }

    /**
     * Create new views (invoked by the layout manager)
     * */
    @Override
    public NavigationDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        final ViewHolder viewholder = new ViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.drawer_custom, parent, false));
        // Down, move, up and cancel all return false, so the event still reaches click and ripple
        // handling; any other action returns true and is consumed.
        viewholder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getAdapterPosition can be -1 when the row is not bound, and
                        // touchPosition then notifies only the previous row.
                        touchPosition(viewholder.getAdapterPosition());
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchPosition(-1);
                        return false;
                }
                return true;
            }
        });
       
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationDrawerCallbacks != null) {
                    // The position is read at click time, not bind time, so it reflects rows moved
                    // since binding.
                    mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(viewholder.getAdapterPosition());
                }
            }
        });
        viewholder.rippleDrawerCustom.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {

            @Override
            public void onComplete(RippleView rippleView) {
                if (mNavigationDrawerCallbacks != null) {
                    // RippleView calls this when its animation ends. As with clicks, nothing
                    // happens while no callbacks are set.
                    mNavigationDrawerCallbacks.rippleComplete(viewholder.getAdapterPosition());
                }

            }
        });
        return viewholder;
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.textView.setText(mData.get(position).getText());
        viewHolder.image_drawer.setImageResource(mData.get(position).getDrawable());
        // Both conditions highlight; with row 2 selected and row 4 touched, both are grey. The
        // else branch is needed because recycled views keep their old background.
        if (mSelectedPosition == position || mTouchedPosition == position) {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.selected_gray));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Example: touching row 3 and then releasing calls touchPosition(3) and then
     * touchPosition(-1). The second call repaints row 3 and skips -1.
     */
    private void touchPosition(int position) {
        int lastPosition = mTouchedPosition;
        mTouchedPosition = position;
        if (lastPosition >= 0)
            notifyItemChanged(lastPosition);
        if (position >= 0)
            notifyItemChanged(position);
    }

    /**
     * Unlike touchPosition, this does no range check, and selecting the current row notifies it
     * twice.
     */
    public void selectPosition(int position) {
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Null data is treated as an empty drawer.
        return (mData != null) ? mData.size() : 0;
    }
}
