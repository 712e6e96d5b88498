package com.zalbelix;

import com.zalbelix.io.SolutionLoader;

import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Encapsulates a menu for showing all available solution files.
 *
 */
public final class LanguageMenu extends JMenu {

    /**
	 * Creates a new language menu
	 * 
	 * @param title  Menu title
	 * @param l 	 Action listener for events happening on menu
	 */
	public LanguageMenu(String title, IdeFrame.MenuActionListener l)
	{
		super(title);
		// created only for the side effects of its constructor
		new SolutionLoader ();
		addSolutionItems(l);
	}

	/**
	* Adds chapter and exercise menus
	*
	* @param l Action listener for events happening on menu
	*/
	private void addSolutionItems(IdeFrame.MenuActionListener l) {
		List solutions = SolutionLoader.getSolutions ();
		int lastChapter = -1;
		JMenu chapter = null;
		for (Iterator it = solutions.iterator (); it.hasNext ();) {
			SolutionLoader.SolutionFile sf = (SolutionLoader.SolutionFile) it.next ();
			// This assumes solutions are grouped by chapter. Each submenu is added when the next
			// chapter starts, and the last one after the loop.
			if (lastChapter != sf.chapter) {
				if (chapter != null) {
					add (chapter);
				}
				lastChapter = sf.chapter;
					chapter = new JMenu (IdeFrame.getTextElements().getExercisesLabel() + " "  + lastChapter);
					chapter.setFont (UiConstants.menuFont);
			}
			JMenuItem exerciseItem = new LanguageMenuItem (IdeFrame.getTextElements().getTaskLabel() + " " +sf.exercise);
			exerciseItem.addActionListener (l);
			// The name carries chapter and exercise. For example, chapter 2, exercise 3 gives
			// "SolutionC2E3".
			exerciseItem.setName ("SolutionC" + lastChapter + "E" + sf.exercise);
			chapter.add (exerciseItem);
		}
		// An empty solution list adds no submenu.
		if (chapter != null) {
			add (chapter);
		}
    }

}
