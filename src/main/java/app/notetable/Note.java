/*
 * Immutable row of the note table, holding an id, a display title and a frequency.
 */
package app.notetable;

/**
 *  Нота из таблицы частот.
 */
public class Note
{
	public final double frequency;
	public final long noteId;
	public final String title;

	public Note(final long noteId,final String title,final double frequency)
	{
		this.noteId = noteId;
		this.title = title;
		this.frequency = frequency;
	}
}
