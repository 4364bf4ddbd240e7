/*
 * Declares a one-way mapping from one type to another.
 */
package app.data;

public interface Converter<From, To> {
    To map(From input);
}
