package unnamed;

import com.torlebex.qmservice.reader.entity.KMBook;

import io.reactivex.Observable;

/**
 * The user's bookshelf.
 */
public interface BookShelfService {
    /** Adds the audio book when subscribed. */
    Observable<Boolean> addAudioBookToShelf(KMBook audioBook);

    /** The shelf's copy of the book; an error (NoSuchElementException) when it is not on the shelf. */
    Observable<KMBook> findBookInShelf(String bookId, String bookType);

    /** Adds the book at once. */
    Observable<Boolean> addBookToShelf(KMBook book);
}
