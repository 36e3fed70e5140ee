/*
 * A LinearLayout that inflates view_text_alert into itself and shows text from the caller in its
 * tvContent TextView, starting empty.
 */
package hami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.nezeika.instalikedloader.R;

public class CustomTextAlertLayout extends LinearLayout {

	private View rootView;
	private Context context;
	private TextView textView;

	public CustomTextAlertLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomTextAlertLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.view_text_alert, this);

		textView = (TextView) rootView.findViewById(R.id.tvContent);
		// This clears any text set in the layout file, so the alert shows nothing until setText is
		// called.
		textView.setText("");
	}

	/**
	 * Returns the inflated root, which is this layout itself because inflate attached to it.
	 */
	public View getView() {
		return rootView;
	}

	public void setText(String text) {
		textView.setText(text);
	}

}
