/*
 * A LinearLayout that inflates view_download_bar into itself and exposes its four buttons (web,
 * image, video and share). Callers attach their own click handling, since this class sets no
 * listeners.
 */
package hami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import hami.nezeika.instalikedloader.R;

public class CustomDownloadBar extends LinearLayout {

	private View rootView;
	private Button webButton, imageButton, videoButton, shareButton;

	public CustomDownloadBar(Context context) {
		super(context);
		init(context);
	}

	public CustomDownloadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.view_download_bar, this);

		// The ids are not in numeric order: the image button is button3 and the video button is
		// button2. Keep these pairs in step with the layout file.
		webButton = (Button) rootView.findViewById(R.id.button1);
		imageButton = (Button) rootView.findViewById(R.id.button3);
		videoButton = (Button) rootView.findViewById(R.id.button2);
		shareButton = (Button) rootView.findViewById(R.id.buttonShare);
	}

	public Button getButtonWeb() {
		return webButton;
	}

	public Button getButtonImage() {
		return imageButton;
	}

	public Button getButtonVideo() {
		return videoButton;
	}
	
	public Button getButtonShare() {
		return shareButton;
	}

}
