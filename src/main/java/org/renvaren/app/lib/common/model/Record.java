/*
 * Stores contact details for a person or organization under an ID. In a new record the string
 * fields are empty and the type is NONE, so the getters return "" rather than null until a setter
 * runs.
 */
package org.renvaren.app.lib.common.model;

/*
 * Information about a person, organization, etc. */
public class Record {

	private String id;
	private String name;
	private boolean active;
	private RecordType type;
	private String phone;
	private String email;
	private String address;
	private String notes;

	public Record(String id) {
		this.id = id;
		name = "";
		active = false;
		type = RecordType.NONE;
		phone = "";
		email = "";
		address = "";
		notes = "";
	}

	public String getId() { return id; }

	public void setName(String name) { this.name = name; }
	public void setType(RecordType type) { this.type = type; }
	public void setActive(boolean active) { this.active = active; }
	public String getName() { return name; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setEmail(String email) { this.email = email; }
	public boolean isActive() { return active; }
	public String getPhone() { return phone; }
	public void setAddress(String address) { this.address = address; }
	public RecordType getType() { return type; }
	public void setNotes(String notes) { this.notes = notes; }

	/**
	 * Compares name, phone, email, address, notes, the active flag and the type. The ID is not
	 * compared, so two records with different IDs but the same details are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Record){
			Record other = (Record)obj;
			boolean result= (other.getName().equals(getName()) &&
					other.getPhone().equals(getPhone()) &&
					other.getEmail().equals(getEmail()) &&
					other.getAddress().equals(getAddress()) &&
					other.getNotes().equals(getNotes()) &&
					(other.isActive() == isActive()) &&
					(other.getType() == getType()));
			return result;
		}
		return false;
	}

	public String getEmail() { return email; }
	public String getAddress() { return address; }
	public String getNotes() { return notes; }
}
