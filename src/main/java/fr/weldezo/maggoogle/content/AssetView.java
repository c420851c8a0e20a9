/*
 * Image view that draws an asset through an IRenderer on the injected background executor, then
 * shows the result on the UI thread. Its ContentLifecycle moves from NOT_READY to LOADING at
 * construction. It then goes to READY once the bitmap is set, or back to NOT_READY with a warning
 * if the renderer returns null.
 */
package fr.weldezo.maggoogle.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.content.delegates.ContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle.ReadyState;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.foliomodel.Asset;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.concurrent.BackgroundExecutor;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows an asset drawn by its renderer. Drawing runs off the main thread; the view is ready once
 * the image is shown.
 */
public class AssetView extends ImageView implements IContent {
	@Inject BackgroundExecutor _executor;
	@Inject ThreadUtils _threadUtils;

	private final ContentLifecycle _lifecycle;

	public AssetView(Context context, final Asset asset, final IRenderer renderer, final LoadPriority.ContentType contentType, SignalFactory signalFactory) {
		super(context);
		// Injection must come before the executor and thread utils are used below.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_lifecycle = new ContentLifecycle(this, signalFactory);
		_lifecycle.setReadyState(ReadyState.LOADING);
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = renderer.render();
				// Setting the bitmap and the ready state both happen on the UI thread, so
				// ready-state handlers such as CrossfadeView's can work with views.
				_threadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Could not draw the %s asset %s", contentType, asset.uri);
							_lifecycle.setReadyState(ReadyState.NOT_READY);
						} else {
							setImageBitmap(bitmap);
							_lifecycle.setReadyState(ReadyState.READY);
						}
					}
				});
			}
		});
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycle;
	}
}
