/*
 * Binds home-screen apps to cards showing an icon, a label and a size line, with a checkbox that
 * is visible only when the adapter was built in edit mode. In edit mode a tap flips
 * AppInfo.selected on the shared objects, so the caller can read the selection from its own list.
 * Outside edit mode a long press calls the Listener given through setListener. A tap on a card's
 * mode text opens a list of the given modes, and the chosen one is posted through EventBus rather
 * than returned here.
 */
package com.dorratix.gamebooster.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratix.gamebooster.R;
import com.dorratix.gamebooster.model.AppInfo;
import com.dorratix.gamebooster.model.AppMode;
import com.dorratix.gamebooster.model.EventBus;
import com.dorratix.gamebooster.model.ModeConfig;

import java.util.List;

/**
 * The home screen's cards. In edit mode a tap toggles a card's selection; outside it a long press
 * starts selection mode. A card's mode pick goes to the home screen through EventBus.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {

    /**
     * Told when a long press outside edit mode asks for selection mode; the code here only ever
     * passes true.
     */
    public interface Listener {
        void onSelectionModeChanged(boolean value);
    }

    private final Context context;
    private List<AppInfo> apps;
    /**
     * Fixed for the adapter's life, so switching between modes takes a new adapter.
     */
    private final boolean editMode;
    /**
     * Dialog rows map back to this list by index, so its order must not change while a dialog is
     * open.
     */
    private final List<AppMode> modes;
    private final ModeConfig config;
    private Listener listener;

    public AppAdapter(Context context, List<AppInfo> apps, boolean editMode, List<AppMode> modes, ModeConfig config) {
        this.context = context;
        this.apps = apps;
        this.editMode = editMode;
        this.modes = modes;
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<AppInfo> apps) {
        this.apps = apps;
        // Rebinds every card, because no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Listeners are set again on every bind because holders are reused and each listener
        // captures the app at this position.
        final AppInfo app = apps.get(position);
        holder.label.setText(app.getLabel());
        holder.size.setText(app.getSize());
        try {
            // An app that is no longer installed falls back to the launcher icon instead of
            // failing the bind.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.ic_launcher);
        }
        holder.selected.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set even when hidden, so a reused holder never shows a stale check.
        holder.selected.setChecked(app.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    app.setSelected(!app.isSelected());
                    holder.selected.setChecked(app.isSelected());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed while in edit mode.
                if (editMode) {
                    return false;
                }
                listener.onSelectionModeChanged(true);
                return true;
            }
        });
        holder.mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModes(app);
            }
        });
    }

    private void showModes(final AppInfo app) {
        new AlertDialog.Builder(context)
                .setTitle(config.titleRes)
                .setItems(AppMode.names(modes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes modes directly, since names() keeps list order.
                        EventBus.getInstance().postModeChanged(app, modes.get(which));
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Caches the card's views, looked up once per inflated layout.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final TextView size;
        final TextView mode;
        final CheckBox selected;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgIcon);
            label = view.findViewById(R.id.txtLabel);
            size = view.findViewById(R.id.txtSize);
            mode = view.findViewById(R.id.txtMode);
            selected = view.findViewById(R.id.chkSelected);
        }
    }
}
