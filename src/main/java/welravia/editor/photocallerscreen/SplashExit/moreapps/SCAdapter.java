/*
 * Fills a RecyclerView with one row per MoreHolder entry, showing its title and its logo image. A
 * tap on either the logo or the install view hands that entry's url to the host activity through
 * SCItemClickListener. The host is a StartingActivity or a CloseActivity, which acts as both the
 * Context and the listener. The list is kept by reference and is not copied, so the row count
 * follows the caller's list.
 */
package welravia.editor.photocallerscreen.SplashExit.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import welravia.editor.photocallerscreen.R;
import welravia.editor.photocallerscreen.SplashExit.Extra.CloseActivity;
import welravia.editor.photocallerscreen.SplashExit.Extra.StartingActivity;

import java.util.ArrayList;

public class SCAdapter extends RecyclerView.Adapter<SCAdapter.MyViewHolder> {

    /**
     * The same list object the caller passed in; changes the caller makes to it show up here.
     */
    private ArrayList<MoreHolder> list;
    Context context;
    SCItemClickListener scItemClickListener;

    /**
     * The activity is stored twice: as the Context that Picasso loads into, and as the click
     * listener, so StartingActivity must implement SCItemClickListener for this to compile.
     */
    public SCAdapter(StartingActivity context, ArrayList<MoreHolder> list) {
        this.context = context;
        this.scItemClickListener = context;
        this.list = list;
    }

    /**
     * Same as the other constructor, for the exit screen; CloseActivity must implement
     * SCItemClickListener as well.
     */
    public SCAdapter(CloseActivity context, ArrayList<MoreHolder> list) {
        this.context = context;
        this.scItemClickListener = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ad_list_item_splash, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        myViewHolder.tvname.setText(list.get(position).getTitle());
        myViewHolder.tvname.setSelected(true);

        // The launcher icon is shown until the logo at getLogo_img() finishes loading.
        Picasso.with(context)
                .load(list.get(position).getLogo_img())
                .placeholder(R.mipmap.ic_launcher)
                .into(myViewHolder.ivimg);

        // The image and the install view share one action: both pass the url of the entry at this
        // position.
        myViewHolder.ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scItemClickListener.onSCItemClick(list.get(position).getUrl());

            }
        });

        myViewHolder.install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scItemClickListener.onSCItemClick(list.get(position).getUrl());
            }
        });


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, install;
        ImageView ivimg;

        public MyViewHolder(View view) {
            super(view);

            ivimg = view.findViewById(R.id.ivimg);
            tvname = view.findViewById(R.id.tvname);
            install = view.findViewById(R.id.install);
        }

    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so the view only redraws after a notify
        // call.
        return list.size();
    }
}
