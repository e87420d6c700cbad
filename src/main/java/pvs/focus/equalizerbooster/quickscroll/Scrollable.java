package pvs.focus.equalizerbooster.quickscroll;

/** What QuickScroll asks of the list's adapter: the letter to show and the row to jump to. */
public interface Scrollable {

	String getIndicatorForPosition(int childposition, int groupposition);

	int getScrollPosition(int childposition, int groupposition);
}
