package com.norrilia.task.entities;

/**
 * One entry of the category or sort popup; its type is the entry's index, read as the category id
 * or as the sort type.
 */
public class CategoryData {
    private String name;
    private int type;
    /**
     * Whether this entry is the one marked as chosen in its popup.
     */
    private boolean choice;

    public CategoryData(String name, int type, boolean choice) {
        this.name = name;
        this.type = type;
        this.choice = choice;
    }

    public String getName() {
        return name;
    }

    /**
     * Both getters return the same type; which one to call only says which popup the entry came
     * from.
     */
    public int getCategoryType() {
        return type;
    }

    public int getSortType() {
        return type;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
