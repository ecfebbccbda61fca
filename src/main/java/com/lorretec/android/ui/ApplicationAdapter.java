/*
 * Lists ProcessInfo entries in a RecyclerView; each row shows an icon, the package name, a memory
 * level from 1 to 5 with a progress bar, and a checkbox. The adapter holds the caller's list by
 * reference, so clear and addItems change it in place and send matching range notifications.
 * Binding writes the computed level back into each item. Checking a row flips its checked flag,
 * rebinds every row and tells the SelectionListener whether any item is checked, while a ripple
 * tap opens a CpuGuardDialog for that item.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.dialog.CpuGuardDialog;
import com.lorretec.android.process.ProcessInfo;
import com.lorretec.android.utils.DebouncedClickListener;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {

    private List<ProcessInfo> items;
    private Context context;
    private SelectionListener listener;

    public ApplicationAdapter(List<ProcessInfo> items, Context context, SelectionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Scans the whole list and reports true if at least one item is checked; an empty list reports
     * false.
     */
    private void updateSelectionState() {
        boolean anyChecked = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                anyChecked = true;
            }
        }
        listener.onSelectionChanged(anyChecked);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_memory_clean, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Removes from the front size times and then sends one range-removed notice covering them all;
     * an empty list sends none. Because the list is shared, the caller's list is emptied too.
     */
    public void clear() {
        int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void bindItem(ViewHolder holder, int position) {
        ProcessInfo processInfo = items.get(position);
        if (processInfo != null) {
            holder.icon.setImageDrawable(processInfo.icon);
            holder.name.setText(processInfo.packageName);
            // Stores the row's adapter position as its tag.
            holder.itemView.setTag(position);

            // Thresholds: above 21 is 5, above 16 is 4, above 11 is 3, above 5 is 2, otherwise 1;
            // e.g. 17 gives level 4. Only levels 4 and 5 show the warning icon.
            holder.warningIcon.setVisibility(View.GONE);
            if (processInfo.memory > 21) {
                holder.level.setText("5");
                holder.progressBar.setProgress(5);
                // The level is written onto the item, so code that holds the ProcessInfo can read
                // it after binding.
                processInfo.level = 5;
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else if (processInfo.memory > 16) {
                holder.level.setText("4");
                holder.progressBar.setProgress(4);
                processInfo.level = 4;
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else if (processInfo.memory > 11) {
                holder.level.setText("3");
                holder.progressBar.setProgress(3);
                processInfo.level = 3;
            } else if (processInfo.memory > 5) {
                holder.progressBar.setProgress(2);
                holder.level.setText("2");
                processInfo.level = 2;
            } else {
                holder.progressBar.setProgress(1);
                holder.level.setText("1");
                processInfo.level = 1;
                // A memory value of 0 is raised to 1 in the item itself, so later binds see 1.
                if (processInfo.memory == 0) {
                    processInfo.memory = 1;
                }
            }

            // Set before the new listener is attached; each bind replaces the listener left from
            // the row's previous item.
            holder.checkBox.setChecked(processInfo.checked);

            holder.checkBox.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View view) {
                    // Flips the flag of the item bound here, rebinds every row so the checkboxes
                    // match the data, and then reports the new selection state.
                    processInfo.checked = !processInfo.checked;

                    notifyDataSetChanged();
                    updateSelectionState();
                }
            });

            holder.ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Opens a dialog for this row's process when the ripple animation completes.
                    new CpuGuardDialog(context, processInfo).show();
                }
            });


        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent,viewType);
    }

    public void addItems(List<ProcessInfo> newItems) {
        items.addAll(newItems);
        // The start index is the old size: with 3 items and 2 added, it notifies an insert at 3
        // with a count of 2.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView level;

        CheckBox checkBox;

        CpuGuardProgressBar progressBar;

        private final RippleView ripple;
        private final ImageView warningIcon;

        /**
         * Looks up each child view once per inflated row, so binding does no lookups.
         */
        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            level = (TextView) view.findViewById(R.id.level);
            checkBox = (CheckBox) view.findViewById(R.id.cpu_checkbox);
            progressBar = (CpuGuardProgressBar) view.findViewById(R.id.cpu_guard_progress_bar);
            ripple = (RippleView) view.findViewById(R.id.ripple);
            warningIcon = (ImageView) view.findViewById(R.id.icon_warning);
        }
    }

    //region --------------->>>>>>>>>>>> 接口 <<<<<<<<<<<<---------------
    public interface SelectionListener {
        /**
         * anyChecked is true when at least one item is checked after a toggle.
         */
        void onSelectionChanged(boolean anyChecked);
    }
    //endregion

}
