/*
 * Reads text files from a single file or a directory tree, passes each line through
 * LineTransformer.encode and writes one .dat file per input into a target directory. exportFiles
 * wraps the work, collectFiles gathers the paths, and transformFiles reads, encodes and writes
 * each file in turn via readLines and writeDat.
 */
package com.zalbelix.io;

import com.zalbelix.validation.LineTransformer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class transforms text files into .dat files, one per
 * source file, passing each line through the LineTransformer.
 */
public final class DatExporter  {
    
    
    public static int exportFiles(String src, String target) {
        
	// Stays 0 when transformFiles throws, because the assignment never completes; the exception is
	// only printed, so files written before the failure are not counted.
	int filesCount = 0;
	try {
	    	    
	    DatExporter exp = new DatExporter();
	    filesCount = exp.transformFiles(src, target);
	 
	} catch(Exception e) {
	    e.printStackTrace();
	}
	System.out.println("Done. Written Files Count " + filesCount);
	return filesCount;
    }
    
    
    private List collectFiles(String path, List files) {
	
	File file = new File(path);
	// Inside directories only names ending in ".txt" are kept. A path that is not a directory is
	// added whatever its name, even if it does not exist, in which case reading it later fails and
	// exportFiles returns 0.
	if (file.isDirectory()) {
	    File[] children = file.listFiles();
	    for (int i = 0; i < children.length; i++) {
		if (children[i].isDirectory()) {
		    collectFiles(children[i].getAbsolutePath(), files);
		} else {
		    if (children[i].getAbsolutePath().endsWith(".txt")) {
			files.add(children[i].getAbsolutePath());
		    }
		}
	    }
	} else {
	    files.add(file.getAbsolutePath());
	}
	return files;
    }
  
    private int transformFiles(String source, String targetPath) throws Exception {
	//collect Files under 'source'
	List files = new ArrayList();
	files = collectFiles(source, files);
	
	if (files.size() == 0) {
	    return 0;
	}
	
	for (Iterator iterator = files.iterator(); iterator.hasNext();) {
	    String fileName = (String) iterator.next();
	    List lines = readLines(fileName);
	    List transformedLines = new ArrayList();
	    for (Iterator iterator2 = lines.iterator(); iterator2.hasNext();) {
		String line = (String) iterator2.next();
		transformedLines.add(LineTransformer.encode(line));
	    }
	    
	    writeDat(transformedLines, fileName, targetPath);
	}
	
	// Counts every collected file, since any read or write failure throws before this point.
	return files.size();
    }
    
    private static List readLines(String fileName) throws IOException {
	List list = new LinkedList();
	FileReader fileReader = new FileReader(fileName);
	BufferedReader reader = new BufferedReader(fileReader);
	String line;
	while ((line = reader.readLine()) != null) {
          list.add(line);
        }
	fileReader.close();
	return list;
    }    
    
    private static void writeDat(List lines, String sourceFile, String targetPath) throws IOException {
	File file = new File(sourceFile);
	// The output name is cut at the first dot, so "a.b.txt" and "a.c.txt" both become "a.dat" and
	// the later one overwrites the earlier; a name without a dot is kept whole.
	String name = file.getName().indexOf('.') < 0 ? file.getName() : file.getName().substring(0, file.getName().indexOf('.'));
	// readLines strips line terminators and each line gets "\n" here, so output uses "\n" line
	// endings regardless of the input.
	FileWriter writer = new FileWriter(targetPath + "/" + name + ".dat");
	for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
	    String line = (String) iterator.next();
	    writer.write(line + "\n");
	}
	writer.close();
    }
}
