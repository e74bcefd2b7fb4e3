/*
 * Binds an already inflated video controller, exposing its current and total duration texts, its
 * play button and its seek bar. bind looks up the four views in order and throws a
 * NullPointerException naming the first absent id. It also requires the root to be a
 * RelativeLayout, but the root is not kept in a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

/**
 * A view binding class for the video controller layout.
 */
public final class VideoControllerBinding {
  @NonNull
  public final TextView currentDuration;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalDuration;

  /**
   * The play button argument is stored as playPause, which is the view with id video_play.
   */
  public VideoControllerBinding(@NonNull RelativeLayout root, @NonNull TextView currentDuration,
      @NonNull ImageView playButton, @NonNull SeekBar seekBar, @NonNull TextView totalDuration) {
    this.currentDuration = currentDuration;
    this.playPause = playButton;
    this.seekBar = seekBar;
    this.totalDuration = totalDuration;
  }

  @NonNull
  public static VideoControllerBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // If video_seekBar is absent, id is left at R.id.video_seekBar and the total-duration lookup
    // never runs.
    missingId: {
      id = R.id.video_current_duration;
      TextView currentDuration = rootView.findViewById(R.id.video_current_duration);
      if (currentDuration == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView playButton = rootView.findViewById(R.id.video_play);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.video_seekBar;
      SeekBar seekBar = rootView.findViewById(R.id.video_seekBar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.video_total_duration;
      TextView totalDuration = rootView.findViewById(R.id.video_total_duration);
      if (totalDuration == null) {
        break missingId;
      }

      // Construction casts the root to RelativeLayout, so any other root type throws
      // ClassCastException after all four views are found.
      return new VideoControllerBinding((RelativeLayout) rootView, currentDuration, playButton,
          seekBar, totalDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
