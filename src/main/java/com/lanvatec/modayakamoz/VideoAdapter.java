package com.lanvatec.modayakamoz;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.vincan.medialoader.MediaLoader;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the caller's list by reference, so later changes to it show up here only after the caller
 * notifies the adapter.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private List<FenomenObject> mVideoItems;

    public VideoAdapter(List<FenomenObject> mVideoItems) {

        this.mVideoItems = mVideoItems;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int position) {

        videoViewHolder.setVideoData(mVideoItems.get(position));
    }

    @Override
    public int getItemCount() {

        return mVideoItems.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoView mVideoView;
        TextView txtTitle, txtDesc;
        ProgressBar mProgressBar;

        public VideoViewHolder(View itemView) {
            super(itemView);

            mVideoView = (VideoView) itemView.findViewById(R.id.videoView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        void setVideoData(final FenomenObject videoItem) {

            txtTitle.setText(videoItem.getAciklama());
            // parseInt throws if the view count is not a plain integer string, so one bad item
            // fails the bind.
            txtDesc.setText(" " + formatNumber(Integer.parseInt(videoItem.getIzlenme())));

            // Needs the static MainActivity.mainActivity to be set before any row is bound.
            final String proxyUrl = MediaLoader.getInstance(MainActivity.mainActivity.getApplication()).getProxyUrl(videoItem.getVideoUrl());
            // A recycled holder may have hidden it for the video it showed before.
            mProgressBar.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(proxyUrl);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Called when the MediaPlayer is ready to play video.
                @Override
                public void onPrepared(final MediaPlayer mp) {

                    // Set progressbar not visible when video is start playing
                    mProgressBar.setVisibility(View.GONE);

                    // Start playing video
                    mp.start();

                    // Four seconds after playback starts, a view is recorded only if the position
                    // is past 3000 ms, so stalled or very short playback does not count. If the
                    // player is already stopped or released, the exception is logged and nothing
                    // is sent.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mp.getCurrentPosition() > 3000) {
                                    new DownloadJson().setIzlenme(videoItem.getId());
                                }
                                Log.e("Video ID", videoItem.getId());

                            } catch (Exception e) {
                                Log.e("Video Bitti", "1");
                            }
                        }
                    }, 4000);

                    // Adjust the size of the video
                    // so it fits on the screen
                    float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
                    float screenRatio = mVideoView.getWidth() / (float) mVideoView.getHeight();
                    // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives scaleX
                    // ≈ 3.16. The width is stretched to fill the height and the sides are cropped.
                    // A narrower video scales Y by 1/scaleX instead. The other axis is set back
                    // to 1, as a recycled holder may carry the scale of its earlier video.
                    float scaleX = videoRatio / screenRatio;
                    if (scaleX >= 1f) {
                        mVideoView.setScaleX(scaleX);
                        mVideoView.setScaleY(1f);
                    } else {
                        mVideoView.setScaleX(1f);
                        mVideoView.setScaleY(1f / scaleX);
                    }
                }
            });

            // Restarting on completion makes every item loop.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback the stream again
                    mp.start();
                }
            });

            // Error handling
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returns true because the error is handled without the onCompletionListener being called
                    mp.stop();

                    // Returning true stops the completion listener from running, so a failed video
                    // is not restarted.
                    return true;
                }
            });
        }
    }

    // Creates String value (eg.: 2M) from a numeric value
    public static String formatNumber(double likes) {
        String value;
        double million = likes / 1E6;
        double thousand = likes / 1E3;
        // The million limit takes 1,000,000 itself, which gives "1.0M"; the thousand limit is
        // strictly greater than, so 1000 gives "1000" and 1500 gives "1.5B". Locale.US always uses
        // a dot as the decimal separator. Below a thousand the fraction is dropped.
        if (Math.abs(million) >= 1) {
            value = String.format(Locale.US, "%.1f", million) + "M";
        } else if (Math.abs(thousand) > 1) {
            value = String.format(Locale.US, "%.1f", thousand) + "B";
        } else {
            value = "" + (int) likes;
        }
        return value;
    }
}
