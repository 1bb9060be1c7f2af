/*
 * Plain record for one list entry with public, mutable fields; the constructor copies its four
 * arguments unchanged.
 */
package com.tellalio.coolmanager.popup;

public class Item {

    public int Id;

    public String IconFile;
    public String Name;

    public String Content;

    public Item(int Id, String IconFile, String Name, String Content) {

        this.Id = Id;
        this.IconFile = IconFile;
        this.Name = Name;
        this.Content = Content;

    }

}
