public final class CenterGuifArea extends JGuifArea {
		public final void updateUI() {
			// Every call to updateUI reinstalls a UI from the factory with style 2, so a UI reset
			// keeps this setting.
			setUI(TextAreaUIFactory.createWithStyle(this, 2));
		}
}
