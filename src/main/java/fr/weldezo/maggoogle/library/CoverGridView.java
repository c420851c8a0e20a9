/*
 * A grid that fits as many columns as the width allows, each 160 dp wide, which is 480 px at
 * density 3.
 */
package fr.weldezo.maggoogle.library;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of folio covers of the native library.
 */
public class CoverGridView extends GridView {
	public CoverGridView(Context context) {
		super(context);
		setNumColumns(AUTO_FIT);
		setColumnWidth((int) (160 * context.getResources().getDisplayMetrics().density));
	}
}
