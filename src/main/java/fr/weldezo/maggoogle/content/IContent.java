/*
 * Lets containers read and follow a content view's readiness through its lifecycle delegate.
 */
package fr.weldezo.maggoogle.content;

import fr.weldezo.maggoogle.content.delegates.IContentLifecycle;

/**
 * A view of content that reports when it is ready to display.
 */
public interface IContent {
	IContentLifecycle getLifecycleDelegate();
}
