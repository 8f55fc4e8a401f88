/*
 * An immutable pair of a table_numer row id and that row's second column, the saved date text,
 * used as one entry in the project list.
 */
package app.audio.table;

public class ProjectEntry {
    public final long id;
    public final String name;
    public ProjectEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
