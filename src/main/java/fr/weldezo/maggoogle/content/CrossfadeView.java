/*
 * Frame layout that stacks up to three AssetViews, with the background under the foreground under
 * the viewport, and mirrors the foreground's ready state as its own. When the foreground turns
 * READY, the background fades to transparent over the configured duration, revealing the
 * foreground; other states are only copied. The constructor registers for later changes and then
 * applies the current state, so a foreground that finished before this view existed is handled
 * too.
 */
package fr.weldezo.maggoogle.content;

import android.content.Context;
import android.widget.FrameLayout;

import fr.weldezo.maggoogle.content.delegates.ContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle.ReadyState;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

/**
 * Layers a tile's background, foreground and viewport views. It is as ready as its foreground, and
 * fades the background out once the foreground is ready.
 */
public class CrossfadeView extends FrameLayout implements IContent {
	private final ContentLifecycle _lifecycle;
	private final AssetView _background;
	private final int _fadeDuration;

	/**
	 * @param background the view shown while the foreground loads, or null
	 * @param viewport a layer above the foreground, or null
	 * @param fadeDuration the fade's length in milliseconds, or -1 for the platform's short one
	 */
	public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, final AssetView foreground, AssetView viewport, SignalFactory signalFactory, int fadeDuration) {
		super(context);
		_lifecycle = new ContentLifecycle(this, signalFactory);
		_background = background;
		// For example, -1 picks the platform's config_shortAnimTime resource, while 0 makes the
		// fade immediate.
		_fadeDuration = (fadeDuration < 0) ? getResources().getInteger(android.R.integer.config_shortAnimTime) : fadeDuration;
		// The order of addView sets the drawing order, with later layers drawn on top.
		for (final AssetView layer : new AssetView[] { background, foreground, viewport }) {
			if (layer != null) {
				addView(layer);
			}
		}
		foreground.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
			@Override
			public void onDispatch(IContent content) {
				onForegroundReadyStateChanged(content.getLifecycleDelegate().getReadyState());
			}
		});
		onForegroundReadyStateChanged(foreground.getLifecycleDelegate().getReadyState());
	}

	private void onForegroundReadyStateChanged(ReadyState readyState) {
		if (readyState == ReadyState.READY && _background != null) {
			_background.animate().alpha(0f).setDuration(_fadeDuration);
		}
		_lifecycle.setReadyState(readyState);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycle;
	}
}
