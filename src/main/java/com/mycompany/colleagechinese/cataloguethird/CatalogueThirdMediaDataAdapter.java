/*
 * List adapter for a media page that mixes four row kinds, chosen by each item's type: information
 * text, a play-all bar with play, pause and stop buttons, example text, and play-one rows that
 * each play one sound. The constructor collects the play-one items, in order, into onlyMusicData
 * and builds num so that a row position can be mapped to its track. Two MediaPlayer instances are
 * shared by all rows: one cycles through every track for play-all, and the other plays the single
 * tapped track. current_num is the play-all cursor shared by the play, stop and completion
 * handlers.
 */
package com.mycompany.colleagechinese.cataloguethird;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mycompany.colleagechinese.R;

import java.util.ArrayList;
import java.util.List;

public class CatalogueThirdMediaDataAdapter extends ArrayAdapter<CatalogueThirdMediaData>{

    private int resourceId;
    private MediaPlayer playoneMediaPlayer;
    private MediaPlayer playallMediaPlayer;
    private MediaPlayer mpPlayer;
    private Context mContext;
    private boolean isPaused = false;
    private int play_num = 32;
    /**
     * Index into onlyMusicData of the current play-all track. It wraps to 0 after the last track
     * and is reset to 0 by stop.
     */
    private int current_num = 0;
    public List<MediaPlayer> mpPlayOneList;
    public List<MediaPlayer> mpPlayOneListCopy;
    // for each position: -1 if not a play-one item, otherwise the count of non-play-one items before it
    private int[] num;


    /**
     * Play-one items only, in list order; index k holds the track of the k-th play-one row.
     */
    List<CatalogueThirdMediaData> onlyMusicData;
    public CatalogueThirdMediaDataAdapter(Context context,
                                          int resource,
                                          List<CatalogueThirdMediaData> objects){
        super(context,resource,objects);
        resourceId = resource;

        mpPlayOneList = new ArrayList<MediaPlayer>();
        mpPlayOneListCopy = new ArrayList<MediaPlayer>();

        onlyMusicData = new ArrayList<>();
        mContext = context;
        for (CatalogueThirdMediaData mediaData : objects){
            if (mediaData.getType() == CatalogueThirdMediaData.TYPE_PLAYONE){
                onlyMusicData.add(mediaData);
            }
        }
        // Both players start on the first track, so the list must hold at least one play-one item;
        // with none, get(0) throws IndexOutOfBoundsException.
        playallMediaPlayer = MediaPlayer.create(mContext,onlyMusicData.get(current_num).musicId());
        playoneMediaPlayer = MediaPlayer.create(mContext,onlyMusicData.get(current_num).musicId());

        // Example: types INFO, PLAYALL, PLAYONE, PLAYONE, EXAMPLE, PLAYONE give num = [-1, -1, 2,
        // 2, -1, 3], so positions 2, 3 and 5 minus num map to tracks 0, 1 and 2. The inner loop
        // recounts the earlier -1 entries for every play-one item, so the cost grows with the
        // square of the list size.
        num = new int[objects.size()];
        int i = 0;
        for(CatalogueThirdMediaData catalogueThirdMediaData : objects){
            if(catalogueThirdMediaData.getType()!= CatalogueThirdMediaData.TYPE_PLAYONE)
                num[i] = -1;
            else{
                int sum = 0;
                for(int j=0;j!=i;j++){
                    if(num[j]==-1)
                        sum++;
                }
                num[i] = sum;
            }
            i++;
        }
    }

    /**
     * Releases the old play-all player, then creates and starts a new one for current_num. Because
     * a new player is built each time, pressing play after pause restarts the current track from
     * its beginning rather than resuming it. The completion listener advances current_num,
     * wrapping from the last index to 0 (with 3 tracks: 0, 1, 2, 0, and so on), and calls this
     * method again, so play-all keeps cycling until it is stopped.
     */
    private void startPlayAll(){
        playallMediaPlayer.release();
        playallMediaPlayer = MediaPlayer.create(mContext,onlyMusicData.get(current_num).musicId());
        playallMediaPlayer.start();
        playallMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (current_num != onlyMusicData.size() - 1)
                    current_num = current_num + 1;
                else
                    current_num = 0;
                startPlayAll();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {
        final CatalogueThirdMediaData mediaData = getItem(position);
        View v;
        final ViewHolder viewHolder;
        if (convertView == null){
            v = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_information = v.findViewById(R.id.third_media_information);
            viewHolder.ll_playall = v.findViewById(R.id.third_media_playalllayout);
            viewHolder.ibtn_playall = v.findViewById(R.id.third_media_playall);
            viewHolder.ibtn_pauseall = v.findViewById(R.id.third_media_pauseall);
            viewHolder.ibtn_stopall = v.findViewById(R.id.third_media_stopall);
            viewHolder.tv_example = v.findViewById(R.id.third_media_example);
            viewHolder.ll_playone = v.findViewById(R.id.third_media_playonelayout);
            viewHolder.ibtn_playone = v.findViewById(R.id.third_media_playone);
            viewHolder.tv_playonetext = v.findViewById(R.id.third_media_playonetext);

            v.setTag(viewHolder);
        }else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }
        // Each branch sets the visibility of all four sections because row views are recycled
        // across types; a view last used for another kind would otherwise still show that kind's
        // section.
        if (mediaData.getType() == CatalogueThirdMediaData.TYPE_INFORMATION){
            viewHolder.tv_information.setVisibility(View.VISIBLE);
            viewHolder.ll_playall.setVisibility(View.GONE);
            viewHolder.tv_example.setVisibility(View.GONE);
            viewHolder.ll_playone.setVisibility(View.GONE);
            viewHolder.tv_information.setText(mediaData.getContent());
        }
        else if (mediaData.getType() == CatalogueThirdMediaData.TYPE_PLAYALL){
            viewHolder.ll_playall.setVisibility(View.VISIBLE);
            viewHolder.tv_information.setVisibility(View.GONE);
            viewHolder.tv_example.setVisibility(View.GONE);
            viewHolder.ll_playone.setVisibility(View.GONE);
            // Listeners are set again on every bind, replacing those from the row's previous use.
            viewHolder.ibtn_playall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlayAll();
                }
            });

            viewHolder.ibtn_pauseall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pause halts play-all and stops, rather than pauses, any single track that is
                    // playing.
                    playallMediaPlayer.pause();
                    if (playoneMediaPlayer.isPlaying())
                        playoneMediaPlayer.stop();
                }
            });
            viewHolder.ibtn_stopall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playallMediaPlayer.stop();
                    if (playoneMediaPlayer.isPlaying())
                        playoneMediaPlayer.stop();
                    // Resetting the cursor makes the next play-all start with the first track.
                    current_num = 0;
                }
            });
        }
        else if (mediaData.getType() == CatalogueThirdMediaData.TYPE_EXAMPLE){
            viewHolder.tv_example.setVisibility(View.VISIBLE);
            viewHolder.ll_playall.setVisibility(View.GONE);
            viewHolder.tv_information.setVisibility(View.GONE);
            viewHolder.ll_playone.setVisibility(View.GONE);
            viewHolder.tv_example.setText(mediaData.getContent());
            viewHolder.tv_example.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToast.makeText(mContext,"",Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (mediaData.getType() == CatalogueThirdMediaData.TYPE_PLAYONE){
            viewHolder.ll_playone.setVisibility(View.VISIBLE);
            viewHolder.tv_example.setVisibility(View.GONE);
            viewHolder.ll_playall.setVisibility(View.GONE);
            viewHolder.tv_information.setVisibility(View.GONE);
            viewHolder.tv_playonetext.setText(mediaData.getContent());
            // The row and its button both pause play-all, release the previous single-track player
            // and play this row's track. position minus num[position] gives that track's index in
            // onlyMusicData.
            viewHolder.ll_playone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playallMediaPlayer.pause();
                    playoneMediaPlayer.release();
                    // position is final and captured here, so the track is the one for the row as
                    // it was bound.
                    playoneMediaPlayer = MediaPlayer.create(mContext,
                            onlyMusicData.get(position-num[position]).musicId());
                    playoneMediaPlayer.start();
                }
            });
            viewHolder.ibtn_playone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playallMediaPlayer.pause();
                    playoneMediaPlayer.release();
                    playoneMediaPlayer = MediaPlayer.create(mContext,
                            onlyMusicData.get(position-num[position]).musicId());
                    playoneMediaPlayer.start();
                }
            });
        }

        return v;
    }

    /**
     * Stops whichever player is running and releases both, so this call must come after every
     * other use of the adapter's players.
     */
    public void stopMusic(){
        if(playallMediaPlayer.isPlaying())
            playallMediaPlayer.stop();
        playallMediaPlayer.release();
        if(playoneMediaPlayer.isPlaying())
            playoneMediaPlayer.stop();
        playoneMediaPlayer.release();
    }

    /**
     * Caches a row's views; only the section that matches the bound item's type is visible at a
     * time.
     */
    class ViewHolder{
        TextView tv_information;
        TextView tv_example;
        TextView tv_playonetext;
        LinearLayout ll_playall;
        LinearLayout ll_playone;
        ImageButton ibtn_playall;
        ImageButton ibtn_pauseall;
        ImageButton ibtn_stopall;
        ImageButton ibtn_playone;
    }

}
