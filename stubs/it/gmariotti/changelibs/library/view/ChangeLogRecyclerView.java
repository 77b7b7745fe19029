// Stand-in for the changeloglib view it.gmariotti.changelibs.library.view.ChangeLogRecyclerView: a
// RecyclerView listing the app's change log, one row per item of the string array "changelog".
package it.gmariotti.changelibs.library.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChangeLogRecyclerView extends RecyclerView {

    public ChangeLogRecyclerView(Context context) {
        this(context, null);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeLogRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A missing "changelog" array gives an empty list; the real view instead parses an XML
        // change log resource, with version headers, and uses its row layout attributes.
        int id = context.getResources().getIdentifier("changelog", "array", context.getPackageName());
        String[] entries = id == 0 ? new String[0] : context.getResources().getStringArray(id);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new EntryAdapter(entries));
    }

    private static class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] entries;

        EntryAdapter(String[] entries) {
            this.entries = entries;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(pad * 2, pad, pad * 2, pad);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(entries[position]);
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }
    }
}
