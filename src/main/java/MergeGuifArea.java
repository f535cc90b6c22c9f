public final class MergeGuifArea extends JGuifArea {
		public final void updateUI() {
			// Every call to updateUI reinstalls a UI from the factory with style 0, so a UI reset
			// keeps this setting.
			setUI(TextAreaUIFactory.createWithStyle(this, 0));
		}
}
