/*
 * Builds completion suggestions for a name in a CodeEditor and shows them in one reused popup
 * menu. The constructor indexes registry declarations by receiver name, and suggest fills the
 * popup from that index. When the name is not indexed, suggest instead uses the method signatures
 * of the name's declared type, found by parsing the editor content. Choosing an item passes its
 * text to the editor.
 */
package com.zalbelix.editor.suggest;

import com.zalbelix.Declaration;
import com.zalbelix.Registry;
import com.zalbelix.editor.CodeEditor;
import com.zalbelix.model.ParamInfo;
import com.zalbelix.model.MethodSignature;
import com.zalbelix.model.SymbolTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public final class SuggestionMenu implements ActionListener{

    private SymbolIndex index = new SymbolIndex();
    private JPopupMenu menu = new JPopupMenu();
    private CodeEditor editor;
    private SymbolTable symbols = new SymbolTable();
    
    public SuggestionMenu(CodeEditor editor) {
	buildIndex();
	this.editor = editor;
	
	// While the popup has focus the editor gets no keys, so a typed letter or digit is inserted
	// into the editor and the popup is closed; other keys are left to the menu.
	menu.addMenuKeyListener(new MenuKeyListener() {
	    public final void menuKeyPressed(MenuKeyEvent e) {
		if (Character.isLetterOrDigit(e.getKeyChar())) {
		    editor.insertText(e.getKeyChar() + "");
    		    menu.setVisible(false);

		} 
	    }
	    public final void menuKeyReleased(MenuKeyEvent e) { }
	    public final void menuKeyTyped(MenuKeyEvent e) { }
	    
	});
	
    }
    
    public final JPopupMenu suggest(String var) {

    	List functions = index.get(var);
	// Old items are cleared first, so when null is returned below, the shared menu is left empty.
	menu.removeAll();
    	if (functions != null) {
	    Iterator i = functions.iterator();
	    while(i.hasNext()) {
		 JMenuItem item = new JMenuItem((String)i.next());
		 item.addActionListener(this);
		 menu.add(item);
	    }    
	    return menu;
    	} else {
    	    String content = editor.getContent();
    	    symbols.parse(content, editor.getCaretPosition());
    	    
    	    String declaredType = symbols.getDeclaredType(var);
    	    List signatures = symbols.getSignatures(declaredType);
    	    if (signatures != null && !signatures.isEmpty()) {
        	    Iterator i = signatures.iterator();
        	    while(i.hasNext()) {
        		MethodSignature signature = (MethodSignature)i.next();

        		List parameters = signature.getParameters();
        		Iterator parameterIterator = parameters.iterator();
        		StringBuilder sb = new StringBuilder();
        		while(parameterIterator.hasNext()) {
        		     ParamInfo parameter = (ParamInfo)parameterIterator.next();
        		     // Each parameter becomes a placeholder, where Integer shows as <Number> and
        		     // any other type T as <TName>; e.g. types Integer and Text give "<Number>,
        		     // <TextName>, " before trimming.
        		     if ("Integer".equals(parameter.type)) {
        			 sb.append("<Number>, ");
        		     } else {
        			 sb.append("<"+parameter.type + "Name>, ");
        		     }
        		}
        		// Drops the trailing ", " separator; with no parameters sb stays empty and the
        		// item reads "name ()".
        		if (sb.length() > 2) {
        		    sb.delete(sb.length() - 2, sb.length());
        		}
        		JMenuItem menuItem = new JMenuItem(signature.getName() + " (" + sb.toString() + ")");
        		menuItem.addActionListener(this);
        		menu.add(menuItem);
        	    }    
        	    return menu;
    	    } else {
        	    return null;	    
    	    }
    	}    
    	
    }

    private void buildIndex() {
	// Each declaration syntax such as "Screen.clear()" is split at its first dot into receiver
	// "Screen" and function "clear()". Syntax without a dot is skipped, as are receivers starting
	// with "<" or "New".
	Collection decls = Registry.getAll().values();
	Iterator i = decls.iterator();
	
	while(i.hasNext()) {
	    Declaration declaration = (Declaration)i.next();
	    
	    String sign = declaration.getSyntax();
	    if (sign.indexOf(".") >= 0) {
    		String var = sign.substring(0, sign.indexOf("."));
    		String function = sign.substring(sign.indexOf(".") + 1);
    		if (var == null || function == null) {
    		    continue;
    		}
        
    		var = var.trim();
    		function = function.trim();
        
    		if (var.startsWith("<") || var.startsWith("New")) {
    		    continue;
    		
    		}
		index.add(var, function);	
    	    }
	}
    	    
    }

    private final class SymbolIndex {
	/**
	 * get returns null for an unknown symbol, which makes suggest fall back to signatures;
	 * duplicate functions are kept in insertion order.
	 */
	private Map entries = new HashMap();
	
	public final void add(String symbol, String function) {
	    if (!entries.containsKey(symbol)) {
		entries.put(symbol, new ArrayList());
	    }
	    List functions = (List)entries.get(symbol);
	    functions.add(function);
	}

	public final List get(String symbol) {
	    return (List)entries.get(symbol);
	}
    }

    public final void actionPerformed(ActionEvent actionEvent) {
	System.out.println("ActionPerformed " + actionEvent.getSource().getClass().getName());
	if (actionEvent.getSource() instanceof JMenuItem) {
	    JMenuItem item = (JMenuItem) actionEvent.getSource();
	    System.out.println("ActionPerformed text " + item.getText());
	    editor.applySuggestion(item.getText());
	}
    }
}
