package jp.ixmevo.android.kodokunatatakai;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.obmelin.game.selection.view.GifDecoderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric, its host (not a test): `mvn test -Dtest=StartApp`.
 * Launches TopActivity with the stub server up, waits for the SDK's start-up requests and prints
 * the screen's views, the music's state and what the server was asked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * The host's start: media info for the raw sounds, TopActivity launched and idled until the
	 * game-selection banner is shown and the SDK's start-up requests are done.
	 */
	public static ActivityController<TopActivity> launch() throws InterruptedException {
		// ShadowMediaPlayer needs media info for every source it is given. Here each sound lasts
		// 1000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Unused until the await below, where it confines the CONVERSION check to this launch.
		long mark = Stub.mark();
		// setup runs onCreate, onStart and onResume, so the music is already started.
		ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
		final LinearLayout banner = controller.get().findViewById(R.id.top_layout);
		// Waits for the banner view in top_layout and the SDK's conversion request.
		Stub.await("the start", () -> banner.getChildCount() == 1 && Stub.logSince(mark).contains("CONVERSION"));
		return controller;
	}

	@Test
	public void start() throws Exception {
		// Marked before launch, so the printed log includes every start-up request.
		long mark = Stub.mark();
		TopActivity top = launch().get();

		StringBuilder screen = new StringBuilder("== TopActivity ==\n");
		describe(top.findViewById(R.id.parent), "", screen);
		// The field names must match SoundManager's fields, which are read by reflection.
		MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(top, "mSoundManager"), "mpBackground");
		screen.append("background music: ").append(music.isPlaying() ? "playing" : "stopped")
				.append(music.isLooping() ? ", looping" : "").append('\n');
		screen.append("== stub server ==\n").append(Stub.logSince(mark));
		System.out.println(screen);
	}

	private static void describe(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			// Only views with an id get a resource name. Others show just the class name.
			out.append(" @").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof GifDecoderView) {
			out.append(" frames=").append(((GifDecoderView) view).returnflameCount());
		}
		Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		if (drawable != null) {
			out.append(' ').append(drawable.getIntrinsicWidth()).append('x').append(drawable.getIntrinsicHeight());
		}
		out.append('\n');
		// A WebView's children are left out of the printed tree.
		if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
