// Stand-in for RongCloud IMKit: the chat input plugins (the main text input and the extensions).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
	public InputProvider(RongContext context) {
	}

	public abstract static class MainInputProvider extends InputProvider {
		public MainInputProvider(RongContext context) {
			super(context);
		}
	}

	public abstract static class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
