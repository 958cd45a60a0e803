-- The app's asset bibledb.sqlite (the build makes it from this file): the praise verses the praise
-- of the day is drawn from, as zero-based book, chapter and verse of the chosen Bible.
CREATE TABLE praise (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER);
INSERT INTO praise VALUES (18, 7, 0), (18, 8, 0), (18, 8, 1), (18, 17, 0), (18, 17, 2);
