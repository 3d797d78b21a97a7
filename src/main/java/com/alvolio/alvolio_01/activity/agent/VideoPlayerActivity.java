/*
 * Plays a single video passed in the intent by start. initView reads the item and closes the
 * screen at once if the item or its URL is missing. Otherwise it wires the back button, points the
 * VideoView at the URL and starts playback immediately. Tapping the video toggles between pause
 * and play, and the play overlay is visible only while paused.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentVideo;

public class VideoPlayerActivity extends BaseActivity {
    private AgentVideo.AgentVideoItem mAgentVideoItem;
    private VideoView mVideoView;
    private View mPlayView;

    public static void start(Activity act, AgentVideo.AgentVideoItem agentVideoItem) {
        Intent intent = new Intent(act, VideoPlayerActivity.class);
        // The "videoItem" key must match the one read in initView.
        intent.putExtra("videoItem", agentVideoItem);
        act.startActivity(intent);
    }

    @Override
    public void initView() {
        mAgentVideoItem = getIntent().getParcelableExtra("videoItem");
        if (mAgentVideoItem == null || TextUtils.isEmpty(mAgentVideoItem._Url)) {
            // The return after finish keeps the layout from being inflated when there is nothing
            // to play.
            finish();
            return;
        }

        // 初始化控件
        setContentView(R.layout.activity_video_player);
        View backButton = findViewById(R.id.ic_back);
        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPlayView = findViewById(R.id.play_view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mVideoView.setVideoURI(Uri.parse(mAgentVideoItem._Url));
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay shows on pause and hides on resume, so its visibility always follows
                // the playing state.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayView.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    mPlayView.setVisibility(View.GONE);
                }
            }
        });
        titleTextView.setText(mAgentVideoItem._Title);

        mVideoView.start();

        // Playback has just been started, so the overlay begins hidden.
        mPlayView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
