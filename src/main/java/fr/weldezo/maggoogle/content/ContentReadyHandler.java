/*
 * Tracks whether every content item in a group has reached a required ready state, and tells a
 * listener when the group becomes showable or stops being so. Items are sorted into a ready set
 * and a pending set by comparing the ordinal of their ReadyState with the required one. The
 * handler registers itself with each item's lifecycle delegate; each dispatch re-sorts that item
 * and calls updateContentShown, which fires onShowContent or onHideContent only on a change.
 * setEnabled detaches and reattaches the handler, and dispatches are moved to the main thread
 * before the sets are touched.
 */
package fr.weldezo.maggoogle.content;

import fr.weldezo.maggoogle.content.delegates.IContentLifecycle.ReadyState;
import fr.weldezo.maggoogle.content.overlays.IOverlayView;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
    
    // -----------------------------------------------------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------------------------------------------------
    public interface ContentReadyListener {
        /**
         * Called with the handler's key when the group goes from having pending items to having
         * none.
         */
        void onShowContent(Object key);
        
        /**
         * Called with the handler's key when an item falls back below the required state after the
         * group was shown.
         */
        void onHideContent(Object key);
    }
    
    private final ContentReadyListener _listener;
    private final List<IContent> _contentList;
    private final ReadyState _readyState;
    /**
     * Cached so the ready test is an int comparison; a ReadyState declared later in the enum
     * therefore counts as more ready.
     */
    private final int _readyStateOrdinal;
    /**
     * While enabled, each item of _contentList sits in exactly one of the pending and ready sets;
     * both sets are emptied when disabling.
     */
    private final Set<IContent> _pendingContent = new HashSet<>();
    private final Set<IContent> _readyContent = new HashSet<>();
    private final Object _key;
    private final ThreadUtils _threadUtils;
    private boolean _enabled = true;
    /**
     * Remembers the last state reported to the listener so repeated updates do not send duplicate
     * callbacks.
     */
    private boolean _contentShown = false;
    
    // -----------------------------------------------------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------------------------------------------------
    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final ReadyState readyState, final ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        // Example: if the required state has ordinal 2, an item at ordinal 1 goes to pending and
        // items at ordinal 2 or higher go to ready.
        _readyStateOrdinal = readyState.ordinal();
        for (final IContent content : contentList) {
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            // Registering after classification means any later state change reaches the sets
            // through onDispatch.
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // An empty content list leaves pending empty, so the listener gets onShowContent straight
        // from the constructor.
        updateContentShown();
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------------------------------------------------
    public void setEnabled(boolean enabled) {
        // A call with the current value does nothing, so this method never registers the handler
        // twice on the same item.
        if (_enabled != enabled) {
            _enabled = enabled;
            for (final IContent content : _contentList) {
                // Re-enabling rebuilds both sets from the current ready states, because changes
                // made while disabled were not observed.
                if (_enabled) {
                    final ReadyState readyState = content.getLifecycleDelegate().getReadyState();
                    if (readyState.ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    // Disabling leaves _contentShown unchanged and sends no callback, so the
                    // listener keeps whatever it was last told until the handler is enabled again.
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            // Example: if an item fell back while disabled, re-enabling finds it pending and, if
            // the group had been shown, sends onHideContent.
            if (_enabled) {
                updateContentShown();
            }
        }
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Interface (Signal.Handler)
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onDispatch(final IContent data) {
        // Calls from other threads are reposted to the UI thread and re-enter this method there,
        // so this path touches the sets and the listener only on the main thread.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        } else {
            // Dispatches that arrive while disabled, including ones reposted before disabling took
            // effect, are dropped.
            if (_enabled) {
                final ReadyState readyState = data.getLifecycleDelegate().getReadyState();
                // An item can move either way: one that drops below the required state returns to
                // pending, which hides a group that was shown.
                if (readyState.ordinal() >= _readyStateOrdinal) {
                    _readyContent.add(data);
                    _pendingContent.remove(data);
                } else {
                    _pendingContent.add(data);
                    _readyContent.remove(data);
                }
                // The overlay id is logged only for overlay views; any other content logs null in
                // that slot.
                DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null);
                updateContentShown();
            }
        }
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Private Methods
    // -----------------------------------------------------------------------------------------------------------------
    private void updateContentShown() {
        // Example: with two items and one pending, nothing is sent because the flag starts false;
        // when that item turns ready, pending empties and onShowContent fires once.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else {
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
