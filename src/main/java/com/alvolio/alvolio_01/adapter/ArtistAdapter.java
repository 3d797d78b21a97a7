/*
 * Binds a caller-owned list of artists to RecyclerView rows: photo through Glide, name, a schedule
 * range built from two date strings, and speciality. The edit icon opens StartPostActivity with 1
 * and the item. The delete icon hands the item and its current adapter position to the
 * ViewActionListener, and removeItem then drops a row. The view-data link opens PersonActivity and
 * is hidden when the person id is empty.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.my.StartPostActivity;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.listener.ViewActionListener;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.List;

public class ArtistAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so removeItem changes the caller's list too.
     */
    private List<AgentStar.AgentStarItem> list;
    private ViewActionListener listener;
    public ArtistAdapter(Context context, List<AgentStar.AgentStarItem> list, ViewActionListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_agent_star2,parent,false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AgentStar.AgentStarItem data = list.get(position);
        ArtistViewHolder artistViewHolder = (ArtistViewHolder)holder;
        Glide.with(mContext).load(data._Img_Path).into(artistViewHolder.rIVHead);
        artistViewHolder.tvName.setText(data._CName);
        // Each end is the part of the date string before the first space with slashes turned into
        // dots; an empty or null date gives an empty end.
        String schedule = "档期：" + getDateString(data._ScheduleStartTime) + " - " + getDateString(data._ScheduleEndTime);
        artistViewHolder.tvSchedule.setText(schedule);

        // A dash placeholder keeps the label when there is no speciality.
        if (!data._Speciality.isEmpty()) {
            artistViewHolder.tvSpeciality.setText("特长："+ data._Speciality);
        } else {
            artistViewHolder.tvSpeciality.setText("特长：" + "-");
        }
        artistViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartPostActivity.start(mContext, 1, data);
            }
        });
        artistViewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, not the bound position, because
                    // removals above this row shift its position after binding. Nothing happens
                    // when no listener was given.
                    listener.onAction(data, holder.getAdapterPosition());
                }
            }
        });

        artistViewHolder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonActivity.class);
                intent.putExtra("personid", data._personid);
                intent.putExtra("personname", data._CName);
                mContext.startActivity(intent);
            }
        });
        // INVISIBLE hides the link but keeps its layout space, so the row keeps its layout whether
        // or not a person id exists.
        if (data._personid.isEmpty()) {
            artistViewHolder.viewData.setVisibility(View.INVISIBLE);
        } else {
            artistViewHolder.viewData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps only the text before the first space, and replaces every "/" in it with ".".
     */
    private String getDateString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        int index = date.indexOf(' ');
        return date.substring(0, index).replace("/", ".");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        RoundImageView rIVHead;
        TextView tvName;
        TextView tvSchedule;
        TextView tvSpeciality;
        ImageView ivEdit;
        ImageView ivDel;
        TextView viewData;
        public ArtistViewHolder(View itemView) {
            super(itemView);
            rIVHead=(RoundImageView) itemView.findViewById(R.id.photo_view);
            tvName=(TextView) itemView.findViewById(R.id.name_text);
            tvSchedule=(TextView)itemView.findViewById(R.id.schedule_text);
            tvSpeciality=(TextView)itemView.findViewById(R.id.speciality_text);
            ivEdit=(ImageView)itemView.findViewById(R.id.editImg);
            ivDel=(ImageView)itemView.findViewById(R.id.deleteImg);
            viewData=(TextView)itemView.findViewById(R.id.view_data);
        }
    }

    /**
     * Removes from the shared list and animates just that row; every later item moves up one
     * position.
     */
    public void removeItem(int pos) {
        list.remove(pos);
        notifyItemRemoved(pos);
    }
}
