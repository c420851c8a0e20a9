/*
 * Shows the library model's folios as a grid, each with its cover, or its title text until a cover
 * is available. onCreateView subscribes to the folio collection's add and remove signals, and
 * onDestroyView drops them; each signal posts a refresh to the UI thread that refills the adapter
 * from the model. The caching strategy and the adapter are rebuilt with each view, while the
 * fragment and its injected services are retained across activity re-creation.
 */
package fr.weldezo.maggoogle;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fr.weldezo.maggoogle.library.CoverGridView;
import fr.weldezo.maggoogle.library.PreviewCachingStrategy;
import fr.weldezo.maggoogle.library.PreviewCachingStrategyFactory;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for displaying the native library: the covers of the model's folios.
 */
public class NativeLibraryFragment extends Fragment {
	@Inject
	LibraryModel _libraryModel;
	@Inject
	PreviewCachingStrategyFactory _previewCachingStrategyFactory;
	@Inject
	ThreadUtils _threadUtils;

	private ArrayAdapter<Folio> _adapter;
	private PreviewCachingStrategy _previewCachingStrategy;

	/**
	 * Rebuilds the adapter's contents from scratch. It touches the adapter, so it must run on the
	 * UI thread and only after onCreateView has created _adapter.
	 */
	private final Runnable _refresh = new Runnable() {
		@Override
		public void run() {
			_adapter.clear();
			_adapter.addAll(_libraryModel.getFolios().values());
		}
	};

	/**
	 * The handler ignores the dispatched list and posts a full reload to the UI thread.
	 */
	private final Signal.Handler<List<Folio>> _foliosChangedHandler = new Signal.Handler<List<Folio>>() {
		@Override
		public void onDispatch(List<Folio> folios) {
			_threadUtils.runOnUiThread(_refresh);
		}
	};

	public NativeLibraryFragment() {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// Injection happens in the constructor, so the fields are set before any lifecycle
		// callback; retaining the instance keeps them when the activity is re-created.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final CoverGridView grid = new CoverGridView(getActivity());
		_previewCachingStrategy = _previewCachingStrategyFactory.create(grid);
		_adapter = new ArrayAdapter<Folio>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final TextView view = (convertView instanceof TextView) ? (TextView) convertView : new TextView(getContext());
				final Folio folio = getItem(position);
				// Asked on every getView call, so a cover cached later appears the next time this
				// item is bound.
				final Bitmap cover = _previewCachingStrategy.getPreview(folio);
				// A folio shows its title until it has a cover.
				view.setText((cover == null) ? folio.getTitle() : null);
				view.setCompoundDrawablesWithIntrinsicBounds(null, (cover == null) ? null : new BitmapDrawable(getResources(), cover), null, null);
				return view;
			}
		};
		grid.setAdapter(_adapter);
		_libraryModel.getFolios().getAddSignal().add(_foliosChangedHandler);
		_libraryModel.getFolios().getRemoveSignal().add(_foliosChangedHandler);
		// Fills the grid right away, because the signals only report later changes.
		_refresh.run();
		return grid;
	}

	@Override
	public void onDestroyView() {
		_libraryModel.getFolios().getAddSignal().remove(_foliosChangedHandler);
		_libraryModel.getFolios().getRemoveSignal().remove(_foliosChangedHandler);
		super.onDestroyView();
	}
}
