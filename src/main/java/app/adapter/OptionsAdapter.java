/*
 * Shows every MenuAction constant as a RecyclerView row, in declaration order, so a row's position
 * equals the constant's ordinal. Rows are inflated from option_item, with their icon and title
 * found once in ViewHolder. Each bind sets a fresh tap handler that carries that row's action.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnovio.R;

import app.ui.model.MenuAction;

/**
 * Lists every MenuAction as a row with its icon and title. A tap reports the action to the option
 * listener.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

    /**
     * Set once when the adapter is created and never reassigned here, so the row count stays
     * fixed.
     */
    private MenuAction[] options = MenuAction.values();
    private OptionListener optionListener;

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuAction option = options[position];

        holder.icon.setImageResource(option.getIconRes());
        holder.title.setText(option.getTitleRes());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so setting it after the rows are
                // bound still works. Without a listener, a tap is ignored.
                if (optionListener != null) {
                    optionListener.onOptionSelected(option);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public interface OptionListener {
        void onOptionSelected(MenuAction option);
    }
}
