package br.com.rentevia.jalmeren.api.models;

/**
 * A to-do item, the element type of the to-do list adapters' base class; the items the list shows
 * are ActionStatus records.
 */
public class Todo {
}
