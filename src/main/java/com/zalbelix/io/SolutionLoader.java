/*
 * Loads the exercise solutions from files under a "solutions" path, relative to the working
 * directory, into a list shared by all instances. Each entry is tagged with chapter and exercise
 * numbers taken from its path. The first constructor call that finds the list empty fills and
 * sorts it, later calls leave it as is, and getSolutions returns that shared list.
 */
package com.zalbelix.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * This class provide access to the exercise solutions.
 * 
 *
 */
public final class SolutionLoader {
    
  private static List solutions = new ArrayList();
  
  public SolutionLoader() {
      if (solutions.isEmpty()) {
	  List files = new ArrayList();
	  files = collectFiles("solutions", files);
	  System.out.println("Solution Files \n" + files);
	  
	  for (Iterator i = files.iterator(); i.hasNext();) {
	      String path = (String)i.next();
	      SolutionFile sof = new SolutionFile();
	      // Takes the single character after the last "C" and after the last "E" in the absolute
	      // path; e.g. ".../C3E2.txt" gives chapter 3, exercise 2. A non-digit there throws
	      // NumberFormatException, and only one digit is read, so numbers above 9 are cut to their
	      // first digit.
	      int chapter = Integer.parseInt(path.charAt(path.lastIndexOf("C") + 1) + "");
	      int exercise = Integer.parseInt(path.charAt(path.lastIndexOf("E") + 1) + "");
	      sof.chapter = chapter;
	      sof.exercise = exercise;
	      solutions.add(sof);
	      
	  }  
	  Collections.sort(solutions);
      }
  }
  
  public final static List getSolutions() {
      return solutions;
  }

  private List collectFiles(String path, List files) {
      
      	File file = new File(path);
      	if (file.isDirectory()) {
      	    File[] children = file.listFiles();
      	    for (int i = 0; i < children.length; i++) {
      		if (children[i].isDirectory()) {
      		    collectFiles(children[i].getAbsolutePath(), files);
      		} else {
      		    files.add(children[i].getAbsolutePath());
      		}
      	    }
      	} else if (file.exists()) {
      	    files.add(file.getAbsolutePath());
      	}
      	return files;
      }
  
  
  public final class SolutionFile implements Comparable{
	
      public int chapter = 0;
      public int exercise = 0;
      public final JCheckBox checkBox = new JCheckBox();
      
      public SolutionFile() {
	  this.checkBox.setEnabled(false);
      }

      /**
       * Orders by chapter, then by exercise; an object that is not a SolutionFile compares as
       * equal.
       */
      public final int compareTo(Object obj) {
	  if (!(obj instanceof SolutionFile)) {
	      return 0;
	  }
	  if (this.chapter == ((SolutionFile)obj).chapter) {
	      if (this.exercise == ((SolutionFile)obj).exercise) {
		  return 0;
	      } else {
		  if(this.exercise > ((SolutionFile)obj).exercise) {
		      return 1;
		  } else {
		      return -1;
		  }
	      }
	  } else {
	      if(this.chapter > ((SolutionFile)obj).chapter) {
		  return 1;
	      } else {
		  return -1;
	      }
	  }
      }
	
  }

}
