// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultipleItemRvAdapter: rows drawn by the BaseItemProvider of their view type.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; subclasses call it once their fields are set. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    private BaseItemProvider provider(int viewType) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) throw new IllegalStateException("No ItemProvider for view type " + viewType);
        provider.mContext = mContext;
        provider.mData = mData;
        return provider;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(provider(viewType).layout(), parent, false));
    }

    @Override
    protected void bindViewClickListener(final V holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= mData.size()) return;
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, position);
            } else {
                provider(holder.getItemViewType()).onClick(holder, mData.get(position), position);
            }
        });
        // Long clicks always go to the provider, because this stub has no OnItemLongClickListener;
        // in the library, an adapter-level long-click listener can take them over instead.
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= mData.size()) return false;
            return provider(holder.getItemViewType()).onLongClick(holder, mData.get(position), position);
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        int position = helper.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) position = mData.indexOf(item);
        provider(helper.getItemViewType()).convert(helper, item, position);
    }
}
