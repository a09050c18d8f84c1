/*
 * Backs a RecyclerView list of ExoPlayer track choices that shows either subtitle tracks or audio
 * tracks, never both at once. The caller picks the mode with setSubtitleTrackList or
 * setAudioTrackList, and each of these clears the other list. onBindViewHolder and getItemCount
 * then test whether subtitleTrackList is null to decide which row layout applies. In subtitle mode
 * row 0 is an extra Off entry, so row p maps to subtitle index p-1. A click stores the new current
 * index and reports it through OnTrackItemClick, with the track kind read from the tag that
 * binding put on the radio view.
 */
package tv.lorritro.launcher.player.exo;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer.MediaFormat;
import com.caldatro.sdk.helper.LanguageHelper;

import java.util.List;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.app.PrimeTimeAPP;

public class LanguagePlayerSettingAdapter
        extends RecyclerView.Adapter<LanguagePlayerSettingAdapter.LanguagePlayerSettingHolder> {

    /**
     * Receives track choices; while it is null, clicks are ignored.
     */
    private OnTrackItemClick onTrackItemClick;

    private List<MediaFormat> subtitleTrackList;
    private List<MediaFormat> audioTrackList;
    /**
     * Index into subtitleTrackList of the chosen track; -1 means Off, which lands on row 0 because
     * the row number is index + 1.
     */
    private int currentSubtitleTrack;
    /**
     * Index into audioTrackList of the chosen track, equal to its row number; -1 while the adapter
     * is in subtitle mode.
     */
    private int currentAudioTrack;

    private int textColorSelected;
    private int textColorNormal;

    /**
     * Tag for the Off row; because it is a non-null tag, the click handler accepts that row.
     */
    private String subtitleTrackOff;

    /**
     * The positions passed to these callbacks are list indexes, not row numbers.
     */
    public interface OnTrackItemClick {
        public void onSubtitleItemClick(MediaFormat track, int position);

        public void onSubtitleOff();

        public void onAudioItemClick(MediaFormat track, int position);
    }

    public LanguagePlayerSettingAdapter() {
        subtitleTrackOff = PrimeTimeAPP.getAppContext().getString(R.string.off);
        subtitleTrackOff = "Off";
        textColorSelected = ContextCompat.getColor(PrimeTimeAPP.getAppContext(), R.color.colorPrimary);
        textColorNormal = ContextCompat.getColor(PrimeTimeAPP.getAppContext(), android.R.color.white);
    }

    @Override
    public LanguagePlayerSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguagePlayerSettingHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_player_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguagePlayerSettingHolder holder, final int position) {
        try {
            if (subtitleTrackList != null) {
                // Row 0 is the Off entry, not an element of the list.
                if (position == 0) {
                    holder.textLanguage.setText(R.string.off);
                    holder.itemView.setTag(subtitleTrackOff);
                } else {
                    final MediaFormat mediaFormat = subtitleTrackList.get(position - 1);
                    holder.textLanguage.setText(LanguageHelper.getAppLang(mediaFormat.language));
                    holder.itemView.setTag(mediaFormat);
                }
                // Example: currentSubtitleTrack 2 selects row 3, and -1 selects the Off row. The
                // selected row also takes focus, so D-pad navigation starts on it.
                if (currentSubtitleTrack + 1 == position) {
                    holder.btnRadio.setSelected(true);
                    holder.itemView.requestFocus();
                } else
                    holder.btnRadio.setSelected(false);
                // The click listener reads this tag to choose between the subtitle and audio
                // callbacks.
                holder.btnRadio.setTag("subtitle");
            } else {
                // In audio mode, row numbers and list indexes match one to one.
                final MediaFormat mediaFormat = audioTrackList.get(position);
                holder.textLanguage.setText(LanguageHelper.getAppLang(mediaFormat.language));
                holder.itemView.setTag(mediaFormat);
                if (currentAudioTrack == position) {
                    holder.btnRadio.setSelected(true);
                    holder.itemView.requestFocus();
                } else
                    holder.btnRadio.setSelected(false);
                holder.btnRadio.setTag("audio");
            }
        } finally {
            // Placed in finally so the text color follows the radio selection even if binding
            // above throws: selected rows get colorPrimary, others white.
            holder.textLanguage.setTextColor(holder.btnRadio.isSelected() ? textColorSelected
                    : textColorNormal);
        }
    }

    /**
     * The click listener is attached once, but it reads the position and tags at click time, so a
     * recycled row reports the track it currently shows.
     */
    class LanguagePlayerSettingHolder extends RecyclerView.ViewHolder {
        View itemView;
        View btnRadio;
        TextView textLanguage;

        public LanguagePlayerSettingHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            btnRadio = itemView.findViewById(R.id.btnRadio);
            textLanguage = itemView.findViewById(R.id.textLanguage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips clicks made before a listener is set, clicks on untagged rows, and
                    // clicks on rows no longer in the adapter.
                    if (onTrackItemClick != null && v.getTag() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if ("subtitle".equals(btnRadio.getTag())) {
                            // Turns the row number back into a list index, so row 0 gives -1, the
                            // Off case.
                            currentSubtitleTrack = getAdapterPosition() - 1;
                            if (currentSubtitleTrack + 1 == 0)
                                onTrackItemClick.onSubtitleOff();
                            else
                                onTrackItemClick.onSubtitleItemClick((MediaFormat) v.getTag(),
                                        currentSubtitleTrack);
                        } else if ("audio".equals(btnRadio.getTag())) {
                            currentAudioTrack = getAdapterPosition();
                            onTrackItemClick.onAudioItemClick((MediaFormat) v.getTag(), currentAudioTrack);
                        }
                    }
                }
            });
        }
    }

    public void setOnTrackItemClick(OnTrackItemClick onTrackItemClick) {
        this.onTrackItemClick = onTrackItemClick;
    }

    /**
     * Switches to subtitle mode by clearing the audio list and setting currentAudioTrack to -1.
     */
    public void setSubtitleTrackList(List<MediaFormat> subtitleTrackList, int currentSubtitleTrack) {
        this.currentSubtitleTrack = currentSubtitleTrack;
        this.subtitleTrackList = subtitleTrackList;
        this.audioTrackList = null;
        this.currentAudioTrack = -1;
    }

    /**
     * Switches to audio mode by clearing the subtitle list and its index.
     */
    public void setAudioTrackList(List<MediaFormat> audioTrackList, int currentAudioTrack) {
        this.currentSubtitleTrack = -1;
        this.subtitleTrackList = null;
        this.audioTrackList = audioTrackList;
        this.currentAudioTrack = currentAudioTrack;
    }

    /**
     * Returns 2 whenever currentAudioTrack is -1, as setSubtitleTrackList leaves it, and 1
     * otherwise.
     */
    public int currentAdapterType() {
        return currentAudioTrack == -1 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Subtitle mode adds one row for Off, so 3 subtitle tracks give 4 rows; with neither list
        // set the count is 0.
        return subtitleTrackList != null ? subtitleTrackList.size() + 1 :
                (audioTrackList != null ? audioTrackList.size() : 0);
    }
}
