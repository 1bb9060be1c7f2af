/*
 * Builds a shared static list of three fixed entries and finds an entry by its id with a linear
 * scan. LoadModel must run before GetbyId, since Items is null until then; calling it again
 * replaces the whole list.
 */
package com.tellalio.coolmanager.popup;

import java.util.ArrayList;

public class Model {


    public static ArrayList<Item> Items;

    public static void LoadModel() {

        Items = new ArrayList<Item>();

        Items.add(new Item(1, "btn_light_on.png", "ON: Lights always ON. EcoMode is disabled in this mode",
                "mmm"));


        Items.add(new Item(2, "btn_light_off.png", "OFF: Lights always OFF. EcoMode is disabled in this mode",
                "mmm"));


        Items.add(new Item(3, "btn_eco_auto.png", "AUTO: Lights are turned ON/OFF automatically. EcoMode is enabled, it is activated when the temperature controller does not detect any lights for a period of time in the store (night time)",
                "mmm"));
    }


    /**
     * Returns the first item whose Id matches, or null when none does; with ids 1 to 3 loaded,
     * GetbyId(4) gives null.
     */
    public static Item GetbyId(int Id) {

        for (Item item : Items) {

            if (item.Id == Id) {
                return item;
            }
        }

        return null;
    }


}
