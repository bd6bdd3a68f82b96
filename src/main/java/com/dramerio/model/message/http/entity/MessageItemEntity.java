/*
 * Holds the parsed body of a message list response: the inherited base fields plus one MessageItem
 * carrying the current and next cursor strings and a list of MessageItemInfo entries, while
 * MessageItemRelation pairs a plan_id with an event_id.
 */
package com.dramerio.model.message.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class MessageItemEntity extends BaseEntity {

	/**
	 * Null until setData is called.
	 */
	private MessageItem data;

	public MessageItem getData() {
		return data;
	}

	public void setData(MessageItem data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class, so each MessageItem instance is tied to an enclosing
	 * MessageItemEntity.
	 */
	public class MessageItem {
		private String current_cursor;
		private String next_cursor;
		private List<MessageItemInfo> items;

		public String getCurrent_cursor() {
			return current_cursor;
		}

		public void setCurrent_cursor(String current_cursor) {
			this.current_cursor = current_cursor;
		}

		public String getNext_cursor() {
			return next_cursor;
		}

		public void setNext_cursor(String next_cursor) {
			this.next_cursor = next_cursor;
		}

		public List<MessageItemInfo> getItems() {
			return items;
		}

		public void setItems(List<MessageItemInfo> items) {
			this.items = items;
		}

	}


	public class MessageItemRelation {
		private String plan_id;
		private String event_id;

		public String getPlan_id() {
			return plan_id;
		}

		public void setPlan_id(String plan_id) {
			this.plan_id = plan_id;
		}

		public String getEvent_id() {
			return event_id;
		}

		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
	}
	
}
