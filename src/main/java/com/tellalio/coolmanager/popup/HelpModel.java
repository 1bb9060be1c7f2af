/*
 * Holds one help entry as three strings fixed at construction; the help screen reads procedure and
 * definition to fill its detail view.
 */
package com.tellalio.coolmanager.popup;

//*********** Menu Help ***********

public class HelpModel {

	private String de;
	private String definition;
	private String procedure;

	public HelpModel(String de, String definition, String procedure) {

		this.de = de;
		this.definition = definition;
		this.procedure = procedure;
	}

	public String getDe() {
		return de;
	}

	public String getDefinition() {
		return definition;
	}

	public String getProcedure() {
		return procedure;
	}
}
