// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.util;

public class PropertyData {
    private String propertyValue, propertyName, propertyComment;

    public void setPropertyValue(String s) { propertyValue = s; }
    public void setPropertyName(String s) { propertyName = s; }
    public void setPropertyComment(String s) { propertyComment = s; }
}
