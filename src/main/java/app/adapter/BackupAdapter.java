/*
 * Turns a list of BackupRecord objects into RecyclerView rows. onCreateViewHolder inflates
 * backup_item for each new row, ViewHolder looks up its two text views once, and onBindViewHolder
 * fills them for the record at a position and attaches the tap handler. The list is held by
 * reference, and its size is read on each getItemCount call. The restore listener can be set
 * before or after binding, because it is read only when a row is tapped.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnovio.R;

import app.backup.model.BackupRecord;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapts backup records to rows showing when each backup was made and its file path. A tap asks
 * the listener to restore that backup.
 */
public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.ViewHolder> {

    private List<BackupRecord> backups;
    private OnRestoreClickListener onRestoreClickListener;

    public BackupAdapter(List<BackupRecord> backups) {
        this.backups = backups;
    }

    public void setOnRestoreClickListener(OnRestoreClickListener onRestoreClickListener) {
        this.onRestoreClickListener = onRestoreClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BackupRecord backup = backups.get(position);

        // created_at holds epoch milliseconds.
        holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(backup.getCreated_at())));
        holder.path.setText(backup.getFile_path());

        // A new listener is set on each bind and captures this position's record, so a recycled
        // row reports the backup it now shows. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRestoreClickListener != null) {
                    onRestoreClickListener.onRestoreClick(backup);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return backups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView path;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            // The file path is shown in the view with id description.
            path = itemView.findViewById(R.id.description);
        }
    }

    public interface OnRestoreClickListener {
        void onRestoreClick(BackupRecord backup);
    }
}
