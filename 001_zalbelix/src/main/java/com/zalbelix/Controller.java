package com.zalbelix;

/** SKELETON: to be written (issue "Controller"). */
public final class Controller {
    public static Controller create(IdeFrame frame) { return new Controller(); }
    public void newProgram() { }
    public void check() { }
    public void run() throws ZalbelixException { }
    public void stop() { }
    public void format() { }
    public void showLanguageElements() { }
    public String getClassName(String text) { return null; }
}
