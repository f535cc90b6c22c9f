public final class MergeGuifArea extends JGuifArea {
		public final void updateUI() {
			// Every call to updateUI reinstalls a UI from the factory with width 0, so a UI reset
			// keeps this setting.
			setUI(TextAreaUIFactory.createWithTabWidth(this, 0));
		}
}
