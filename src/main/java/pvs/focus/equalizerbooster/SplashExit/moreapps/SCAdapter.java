/*
 * Binds each MoreHolder of the given list to a cell inflated from ad_item_moreapps, loading the
 * icon from its url with Ion. A tap on a cell casts the context to SCItemClickListener and passes
 * it the app's link.
 */
package pvs.focus.equalizerbooster.SplashExit.moreapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import pvs.focus.equalizerbooster.R;

/**
 * The grid of the maker's apps: each cell shows an app's icon and name, and a tap hands its link
 * to the context, an SCItemClickListener.
 */
public class SCAdapter extends RecyclerView.Adapter<SCAdapter.AppHolder> {
    private final Context context;
    private final ArrayList<MoreHolder> apps;

    /**
     * The list is kept by reference, so changes the caller makes show once the adapter is
     * notified.
     */
    public SCAdapter(Context context, ArrayList<MoreHolder> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context)
                .inflate(R.layout.ad_item_moreapps, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Read per bind, since a recycled holder may show another position next time.
        final MoreHolder app = apps.get(position);
        holder.name.setText(app.getName());
        Ion.with(holder.icon).load(app.getIcon());
        // The listener is set again on every bind so a recycled cell never reports an earlier app.
        // A context that does not implement SCItemClickListener throws ClassCastException on the
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SCItemClickListener) context).onSCItemClick(app.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Finds the icon and name views once per inflated cell rather than on each bind.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
