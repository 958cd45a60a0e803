-- The asset quotes.sqlite (QuoteDatabaseHelper): quote categories and their quotes, placeholder text.
-- build-res.sh builds it with sqlite3. A quote shows Book Chapter:Verse over its KJV text.
CREATE TABLE Quotes_Category (Category TEXT);
CREATE TABLE Quotes (Category TEXT, KJV TEXT, WEB TEXT, Book TEXT, Chapter TEXT, Verse TEXT, Bookmark INTEGER);
INSERT INTO Quotes_Category VALUES ('Love'), ('Faith');
INSERT INTO Quotes VALUES
  ('Love', 'Placeholder quote one about love.', 'Placeholder quote one about love.', 'John', '3', '16', 0),
  ('Love', 'Placeholder quote two about love.', 'Placeholder quote two about love.', '1 John', '4', '8', 0),
  ('Faith', 'Placeholder quote about faith.', 'Placeholder quote about faith.', 'Hebrews', '11', '1', 0);
