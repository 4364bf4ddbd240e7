package app.db.repository;

import java.util.List;

/**
 * Provides read access to stored domain items.
 */
public interface Repository<T> {

  /**
   * Retrieves all stored items.
   *
   * @return - list of items.
   */
  List<T> findAll();
}
