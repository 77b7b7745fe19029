/*
 * Holds one genre row: its MediaStore id and display name, plus the load-order index, which has no
 * getter; there are no setters.
 */
package com.norvolix.mp3.ark.music.player;

public class Genre {
	
	private String          name;
	private Long id;
	@SuppressWarnings("unused")
    private int         index;
	
	public Genre(int index, Long id, String name) {
		
		super();
		this.id = id;
		this.name = name;
		this.index = index;
	}
	
	public String getName() { return name; }
	
	public Long getId() { return id; }
	
}
