/*
 * Plain value holder for a ghost whose type, level and plasma are rolled at random on construction
 * and can later be overwritten through setters.
 */
package com.torteren.ghost.game;

public class Fantasma  {

	private String tipo="";
	private int level=0;
	private String plasma="";
	
	
	public Fantasma(){
		tipo = alea_tipo();
		level = alea_level();
		plasma = alea_plasma();
	}
	
	
	public void setTipo(String nuevo_tipo){
		this.tipo=nuevo_tipo;
	}
	public void setLevel(int nuevo_level){
		this.level=nuevo_level;
	}
	public void setPlasma(String nuevo_plasma){
		this.plasma=nuevo_plasma;
	}
	
	public String getTipo(){
		return this.tipo;
	}
	public int getLevel(){
		return this.level;
	}
	public String getPlasma(){
		return this.plasma;
	}
	
	private  String alea_tipo(){
		String aux1 = "";
		// Math.random()*3 lies in [0,3), so the cast gives 0, 1 or 2 with equal chance and aux1 is
		// never left empty.
		int alea1 = (int) ((Math.random()*3));
		switch (alea1){
		case 0:	
			aux1 = "Mocking";	
			break;
			
		case 1:				
			aux1 = "Benevolent";
			break;
			
		case 2:	
			aux1 = "Tormented";
			break;
		}//sw	
		
		return aux1;
	}//alea tipo
	
	
	private int alea_level(){		
		// Adds 1 before truncating, giving 1 to 100; for example, 0.999 gives 100.9, which becomes
		// 100.
		int alea2 = (int) ((Math.random()*100+1));
	return alea2;	
	}
		
	
	private  String alea_plasma(){
		String aux2 = "";
		int alea2 = (int) ((Math.random()*3));
		switch (alea2){
		case 0:	
			aux2 = "Good";	
			break;
			
		case 1:				
			aux2 = "Unknown";
			break;
			
		case 2:	
			aux2 = "Bad";
			break;
		}//sw	
		
		return aux2;
	}//alea plasma
	
	
}//class
