// Stand-in for com.alibaba.android.vlayout.DelegateAdapter (Alibaba vlayout): one RecyclerView adapter made of sub-adapters laid
// one after another; each sub-adapter's view types are mapped to types of their own, and its changes are passed on at its offset.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: a plain RecyclerView adapter that also says how its section is laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    private int[] starts = new int[0];
    private int total;

    /** Global view type -> {sub-adapter index, its own view type}. */
    private final Map<Integer, int[]> typeTable = new HashMap<>();
    private final Map<Long, Integer> typeIndex = new HashMap<>();

    /**
     * @param hasConsistItemType true when all sub-adapters share one set of view types (types are passed through unchanged)
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    /** Replaces the sub-adapters with the given ones, in order. */
    public void setAdapters(List<Adapter> list) {
        detachAll();
        if (list != null) {
            for (Adapter adapter : list) {
                attach(adapter);
            }
        }
        recompute();
        notifyDataSetChanged();
    }

    /** Removes every sub-adapter. */
    public void clear() {
        detachAll();
        recompute();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int index = findAdapter(position);
        int local = adapters.get(index).getItemViewType(position - starts[index]);
        if (hasConsistItemType) {
            return local;
        }
        long key = ((long) index << 32) | (local & 0xffffffffL);
        Integer global = typeIndex.get(key);
        if (global == null) {
            // In this stub the view types are numbered 0, 1, 2 in the order they are first asked
            // for, and setAdapters or clear starts the numbering over; vlayout derives the number
            // from the sub-adapter index and that sub-adapter's own type.
            global = typeIndex.size();
            typeIndex.put(key, global);
            typeTable.put(global, new int[]{index, local});
        }
        return global;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasConsistItemType) {
            // With shared view types this stub always has the first sub-adapter create the holder,
            // so a type that only a later section can build fails here; vlayout creates it with
            // the sub-adapter that reported that type.
            return adapters.get(0).onCreateViewHolder(parent, viewType);
        }
        int[] entry = typeTable.get(viewType);
        return adapters.get(entry[0]).onCreateViewHolder(parent, entry[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = findAdapter(position);
        adapters.get(index).onBindViewHolder(holder, position - starts[index]);
    }

    @Override
    public long getItemId(int position) {
        int index = findAdapter(position);
        return adapters.get(index).getItemId(position - starts[index]);
    }

    private void attach(Adapter adapter) {
        final Adapter sub = adapter;
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recompute();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(offsetOf(sub) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recompute();
                notifyItemRangeInserted(offsetOf(sub) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                recompute();
                notifyItemRangeRemoved(offsetOf(sub) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                recompute();
                notifyDataSetChanged();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        adapters.add(adapter);
        observers.add(observer);
    }

    @SuppressWarnings("unchecked")
    private void detachAll() {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        adapters.clear();
        observers.clear();
        typeTable.clear();
        typeIndex.clear();
    }

    /** Recounts each sub-adapter's first position and hands the sections' layout helpers to the layout manager. */
    private void recompute() {
        starts = new int[adapters.size()];
        List<LayoutHelper> helpers = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < adapters.size(); i++) {
            starts[i] = position;
            int count = adapters.get(i).getItemCount();
            LayoutHelper helper = adapters.get(i).onCreateLayoutHelper();
            if (helper != null) {
                helper.setRange(position, position + count - 1);
                helpers.add(helper);
            }
            position += count;
        }
        total = position;
        layoutManager.setLayoutHelpers(helpers);
    }

    private int offsetOf(Adapter adapter) {
        int index = adapters.indexOf(adapter);
        return index < 0 ? 0 : starts[index];
    }

    private int findAdapter(int position) {
        for (int i = starts.length - 1; i >= 0; i--) {
            if (position >= starts[i] && adapters.get(i).getItemCount() > 0 && position < starts[i] + adapters.get(i).getItemCount()) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + total);
    }
}
